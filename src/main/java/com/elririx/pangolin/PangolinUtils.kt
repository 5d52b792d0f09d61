/*
 * Starts the ad SDK and the content SDK with IDs and keys taken from PangolinProvider.model. It
 * also maps a news channel type to the fragment that displays it. Both SDK configs are built from
 * the same cached fields, so they always use the config as it was when this object was first
 * accessed.
 */
package com.elririx.pangolin

import android.app.Application
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.elririx.lib.news.models.NewsChannelModel
import com.elririx.pangolin.fragment.PangolinImmersiveVideoFragment
import com.elririx.view.ui.fragment.basefragment.KnewBaseFragment

object PangolinUtils {

  /**
   * These are read once, on first access to this object. A missing model or field becomes an empty
   * string, and later config reloads don't change these values.
   */
  private val adAppId = PangolinProvider.model?.ad_app_id ?: ""
  private val adPositionId = PangolinProvider.model?.ad_position_id ?: ""
  private val partner = PangolinProvider.model?.partner ?: ""
  private val secureKey = PangolinProvider.model?.secure_key ?: ""
  private val appId = PangolinProvider.model?.app_id ?: ""


  fun init(app: Application) {
    TTAdSdk.init(
      app,
      TTAdConfig.Builder()
        .appId(adAppId)
        .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
        .titleBarTheme(1) //落地页主题 TTAdConstant.TITLE_BAR_THEME_DARK 夜间模式, TTAdConstant.TITLE_BAR_THEME_LIGHT 白天模式
        .allowShowNotify(true) //是否允许sdk展示通知栏提示
        .debug(false) //是否显示debug日志
        .directDownloadNetworkType(4) //允许直接下载的网络状态
        .supportMultiProcess(false) //是否支持多进程
        .asyncInit(true)
        .build()
    )
    DPSdk.init(
      app,
      DPSdkConfig.Builder()
        .debug(false) //是否显示debug log，true显示，false隐藏
        .needInitAppLog(true)
        .partner(partner)
        .secureKey(secureKey)
        .appId(appId)
        .preloadDraw(true) //是否预加载沉浸式短视频
        .build()
    )
  }

  /**
   * Only PANGOLIN_IMMERSIVE_VIDEO yields a fragment; every other type gives null, which the caller
   * has to handle.
   */
  fun createFragmentForViewPager(type: NewsChannelModel.Type, keyword: String?): KnewBaseFragment? {
    return when (type) {
      NewsChannelModel.Type.PANGOLIN_IMMERSIVE_VIDEO -> PangolinImmersiveVideoFragment()
      else -> null
    }
  }
}
