/*
 * Library startup entry: init stores the Application, then configures and starts the QbSdk X5 web
 * environment, sets YiLanSdk's guide flag before initYiLan, and initializes KuaiShouSdk; preLoadAd
 * is a separate call that only delegates to AdHub.preload.
 */
package com.elririx.view.main

import android.app.Activity
import android.app.Application
import com.elririx.lib.ad.AdHub
import com.tencent.smtt.sdk.QbSdk

/**
 * Describe:视界库初始化入口
 */
object KnewView {

    lateinit var application: Application

    var activity: Activity? = null

    fun init(application: Application) {
        // Must be assigned first: initWeb passes this field to initX5Environment, and
        // KuaiShouSdk's tracking callbacks read it later.
        KnewView.application = application
        initWeb()
        YiLanSdk.littleShowGuide = true         //是否显示小视频引导
        YiLanSdk.initYiLan(application)
        KuaiShouSdk.initKuaiShou(application)
    }

    //腾讯x5
    private fun initWeb() {
        val map: MutableMap<String, Any> = HashMap()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)
        val cb: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(arg0: Boolean) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动使用系统内核。
            }

            override fun onCoreInitFinished() {
            }
        }
        QbSdk.initX5Environment(application, cb)
    }

    /**
     * 预加载广告
     */
    fun preLoadAd() {
        AdHub.preload()
    }
}
