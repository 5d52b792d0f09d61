/*
 * Holds the config parsed from the "pangolin_configs" remote-config key in model. It loads on
 * first access and parses again on each RemoteConfig.ReloadEvent posted to the default EventBus.
 */
package com.elririx.pangolin

import com.elririx.lib.foundation.remote_config.RemoteConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

object PangolinProvider {

  data class PangolinProviderModel(
    val ad_app_id: String? = null,
    val ad_position_id: String? = null,
    val partner: String? = null,
    val secure_key: String? = null,
    val app_id: String? = null
  )

  private const val REMOTE_CONFIG_KEY = "pangolin_configs"

  var model: PangolinProviderModel? = null

  init {
    reload()
    EventBus.getDefault().register(this)
  }

  @Subscribe
  fun onReloadConfig(evt: RemoteConfig.ReloadEvent): Boolean {
    return reload()
  }

  /**
   * Overwrites model on every call, so a parse that returns null clears it. Returns whether a
   * model was obtained.
   */
  private fun reload(): Boolean {
    model = RemoteConfig.parse(REMOTE_CONFIG_KEY, PangolinProviderModel::class.java)
    return model != null
  }
}
