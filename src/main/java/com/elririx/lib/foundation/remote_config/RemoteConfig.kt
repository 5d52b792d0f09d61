package com.elririx.lib.foundation.remote_config

import android.content.Context
import com.elririx.lib.foundation.Foundation
import com.elririx.lib.foundation.utils.JsonUtils
import com.google.gson.JsonParseException
import com.orhanobut.logger.Logger
import com.umeng.cconfig.RemoteConfigSettings
import com.umeng.cconfig.UMRemoteConfig
import com.umeng.cconfig.listener.OnConfigStatusChangedListener

object RemoteConfig {

    /** Posted on the EventBus when every provider should parse its config again. */
    class ReloadEvent

    interface OnConfigUpdatedListener {
        fun onUpdated()
    }

    /**
     * UMeng activates fetched config by itself; the listener runs once new config is active.
     */
    internal fun init(context: Context, option: Foundation.Settings.UMengOption) {
        val config = UMRemoteConfig.getInstance()
        config.setDefaults(option.defaultsXmlId)
        config.setConfigSettings(RemoteConfigSettings.Builder().setAutoUpdateModeEnabled(true).build())
        config.setOnNewConfigfecthed(object : OnConfigStatusChangedListener {
            override fun onFetchComplete() {}

            override fun onActiveComplete() {
                option.onConfigUpdatedListener.onUpdated()
            }
        })
        config.init(context)
    }

    /**
     * Returns null when the key is absent or its JSON doesn't parse.
     */
    fun <T> parse(key: String, clazz: Class<T>): T? {
        val json = UMRemoteConfig.getInstance().getConfigValue(key) ?: return null
        return try {
            JsonUtils.parse(json, clazz)
        } catch (e: JsonParseException) {
            Logger.e(e, "远程配置解析失败 $key")
            null
        }
    }
}
