/*
 * Application subclass that, only in the main process, sets up crash reporting, the foundation
 * library with remote-config and location options, and the ad and news view modules, then pushes
 * remote configuration into MainDataModel. instance is assigned in onCreate before init runs, so
 * code reached from init and from the config listener can use App.instance. loadConfigs runs once
 * at startup and again each time the remote-config listener fires. Each run posts a reload event,
 * refreshes uMengSettingsNowVersion and hands the news configuration to MainDataModel when one
 * exists.
 */
package com.elririx.clips

import android.util.Log
import androidx.multidex.MultiDexApplication
import com.elririx.clips.utils.BuglyUtils
import com.elririx.lib.foundation.Channel
import com.elririx.lib.foundation.Foundation
import com.elririx.lib.foundation.event_tracking.EventTracking
import com.elririx.lib.foundation.remote_config.RemoteConfig
import com.elririx.lib.foundation.utils.JsonUtils
import com.elririx.lib.foundation.utils.ProcessUtils
import com.elririx.lib.news.NewsProvider
import com.elririx.pangolin.PangolinUtils
import com.elririx.view.main.KnewView
import com.elririx.view.main.MainDataModel
import com.elririx.view.umeng.UMengVersionSettingsProvider
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus

class App : MultiDexApplication() {
    companion object {
        /**
         * Assigned once in onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: App
            private set
        /**
         * Last settings version recorded by loadConfigs; it stays empty until the first
         * loadConfigs call.
         */
        var uMengSettingsNowVersion : String = ""
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        init()
    }

    private fun init() {
        // Secondary processes return here, so none of the setup below runs in them, though
        // instance is still assigned.
        if (ProcessUtils.isOnMainProcess(this@App).not()) return
        BuglyUtils.initBugly(this) //bugly
        val versionName = "1.12"
        val versionCode = 2264
        // The map mixes a String and an Int, so its value type is Any.
        val parameters = mapOf("app_version_name" to versionName, "app_version_code" to versionCode)

        val umengOption = Foundation.Settings.UMengOption(
            "YOUR_UMENG_APP_KEY",
            "",
            R.xml.cloud_config_parms,
            onConfigUpdatedListener
        )

        val locationOption = Foundation.Settings.LocationOption(
            Foundation.Settings.LocationOption.Method.All,
            "YOUR_LOCATION_KEY",
            "YOUR_LOCATION_SECRET"
        )
        Foundation.init(
            this,
            Foundation.Settings("clips", parameters, umengOption, locationOption)
        )

        // 刷新配置
        loadConfigs()

        PangolinUtils.init(this)
        KnewView.init(this)
        KnewView.preLoadAd()
        Logger.v("渠道--" + Channel.value)
    }

    /**
     * Property initializers run when the object is constructed, before onCreate, so this listener
     * is already non-null when init passes it into UMengOption even though it is declared further
     * down.
     */
    private val onConfigUpdatedListener = object : RemoteConfig.OnConfigUpdatedListener {
        override fun onUpdated() {
            Logger.v("友盟配置有更新")
            UMengVersionSettingsProvider.reload()
            EventTracking.EventBuilder("umeng_cloudconfig_version")
                .addParam("version", getUMengSettingsVersion())
                .send(instance,true)
            loadConfigs()
        }
    }

    private fun loadConfigs() {
        EventBus.getDefault().post(RemoteConfig.ReloadEvent())
        uMengSettingsNowVersion = getUMengSettingsVersion()
        // With no news model yet, MainDataModel keeps its previous configs, while the version
        // field above is still refreshed.
        val configs = NewsProvider.model ?: return
        Log.e("asd","数据数据--"+JsonUtils.serialize(configs))
        MainDataModel.setConfigs(configs)
    }

    private fun getUMengSettingsVersion(): String {
        // Falls back to a fixed string when no settings model has loaded, so callers never receive
        // null.
        return UMengVersionSettingsProvider.model?.version ?: "未获取"
    }
}
