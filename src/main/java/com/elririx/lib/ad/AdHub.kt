/*
 * Preloads draw feed ads from TTAdSdk for the ad position named by PangolinProvider's model and
 * keeps the loaded list in memory. A failed load only logs a warning and leaves the earlier list
 * as it was.
 */
package com.elririx.lib.ad

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.elririx.pangolin.PangolinProvider
import com.elririx.view.main.KnewView
import com.orhanobut.logger.Logger

object AdHub {

    private var drawAds: List<TTDrawFeedAd> = emptyList()

    /**
     * Loads ahead the draw ads of the configured ad position, from the ad SDK that PangolinUtils starts.
     */
    fun preload() {
        // Without a model the code id falls back to an empty string.
        val slot = AdSlot.Builder().setCodeId(PangolinProvider.model?.ad_position_id ?: "").build()
        TTAdSdk.getAdManager().createAdNative(KnewView.application)
            .loadDrawFeedAd(slot, object : TTAdNative.DrawFeedAdListener {
                override fun onError(code: Int, message: String?) {
                    Logger.t("lib_ad").w("广告预加载失败 $code $message")
                }

                override fun onDrawFeedAdLoad(ads: List<TTDrawFeedAd>?) {
                    // A null list from the SDK is stored as empty, so drawAds is never null.
                    drawAds = ads.orEmpty()
                }
            })
    }
}
