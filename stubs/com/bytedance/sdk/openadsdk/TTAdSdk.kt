// Stand-in for Bytedance's Pangle ad SDK (com.bytedance.sdk.openadsdk), which is not served: an
// ad service that can't be reached. It starts, and every ad load answers through its error callback.
package com.bytedance.sdk.openadsdk

import android.content.Context

object TTAdSdk {
    fun init(context: Context, config: TTAdConfig) {}

    fun getAdManager(): TTAdManager = TTAdManager
}

class TTAdConfig private constructor() {
    class Builder {
        fun appId(appId: String) = this
        fun useTextureView(use: Boolean) = this
        fun titleBarTheme(theme: Int) = this
        fun allowShowNotify(allow: Boolean) = this
        fun debug(debug: Boolean) = this
        fun directDownloadNetworkType(vararg types: Int) = this
        fun supportMultiProcess(support: Boolean) = this
        fun asyncInit(async: Boolean) = this
        fun build() = TTAdConfig()
    }
}

object TTAdManager {
    fun createAdNative(context: Context): TTAdNative = TTAdNative
}

object TTAdNative {
    interface DrawFeedAdListener {
        fun onError(code: Int, message: String?)
        fun onDrawFeedAdLoad(ads: List<TTDrawFeedAd>?)
    }

    fun loadDrawFeedAd(slot: AdSlot, listener: DrawFeedAdListener) {
        listener.onError(-1, "ad service unreachable, code id ${slot.codeId}")
    }
}

interface TTDrawFeedAd

class AdSlot private constructor(val codeId: String) {
    class Builder {
        private var codeId = ""
        fun setCodeId(codeId: String) = apply { this.codeId = codeId }
        fun build() = AdSlot(codeId)
    }
}
