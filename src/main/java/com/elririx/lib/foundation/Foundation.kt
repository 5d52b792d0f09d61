/*
 * Holds the app's settings and starts the shared services in one call. init stores the settings,
 * adds an Android log adapter to Logger, reads the channel into Channel, and starts UMeng
 * analytics on that channel and then UMeng remote config. EventTracking reads settings.parameters
 * when it sends with common parameters, so init must run before any such event.
 */
package com.elririx.lib.foundation

import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.XmlRes
import com.elririx.lib.foundation.remote_config.RemoteConfig
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.umeng.commonsdk.UMConfigure

object Foundation {

    class Settings(
        val name: String,
        /** Common parameters, sent with every tracking event. */
        val parameters: Map<String, Any>,
        val uMengOption: UMengOption,
        val locationOption: LocationOption
    ) {
        class UMengOption(
            val appKey: String,
            val secret: String,
            /** Remote config defaults, a UMeng defaultsMap xml. */
            @XmlRes val defaultsXmlId: Int,
            val onConfigUpdatedListener: RemoteConfig.OnConfigUpdatedListener
        )

        class LocationOption(val method: Method, val key: String, val secret: String) {
            enum class Method { All }
        }
    }

    /**
     * Reading it before init throws UninitializedPropertyAccessException.
     */
    lateinit var settings: Settings
        private set

    /**
     * Starts logging, UMeng analytics on the channel of the manifest, and UMeng remote config.
     */
    fun init(context: Context, settings: Settings) {
        this.settings = settings
        Logger.addLogAdapter(AndroidLogAdapter())
        val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // Missing meta-data or a missing UMENG_CHANNEL key leaves the channel empty instead of
        // failing.
        Channel.value = appInfo.metaData?.getString("UMENG_CHANNEL") ?: ""
        val option = settings.uMengOption
        // Channel.value has to be set first, because UMeng takes the channel here.
        UMConfigure.init(context, option.appKey, Channel.value, UMConfigure.DEVICE_TYPE_PHONE, option.secret)
        RemoteConfig.init(context, option)
    }
}
