/*
 * Tests the app as Robolectric starts it, with MobclickAgent shadowed so events are recorded. It
 * checks the channel, the config defaults each provider parses, how new or broken remote config
 * reaches the providers, event parameters and main-process detection. Recorded events are cleared
 * before each test and remote config is restored after, so no test sees another's config.
 */
package com.elririx.clips

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.elririx.lib.foundation.Channel
import com.elririx.lib.foundation.event_tracking.EventTracking
import com.elririx.lib.foundation.remote_config.RemoteConfig
import com.elririx.lib.foundation.utils.ProcessUtils
import com.elririx.lib.news.NewsProvider
import com.elririx.lib.news.models.NewsChannelModel.Type
import com.elririx.pangolin.PangolinProvider
import com.elririx.view.main.KnewView
import com.elririx.view.main.MainDataModel
import com.elririx.view.umeng.UMengVersionSettingsProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMobclickAgent::class])
class AppTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun clearAnalytics() = ShadowMobclickAgent.reset()

    @After
    fun restoreDefaults() = RemoteConfigs.restoreDefaults()

    @Test
    fun startLoadsTheConfigDefaultsAndStartsTheSdks() {
        // App and KnewView both keep the application that Robolectric created.
        assertSame(app, App.instance)
        assertSame(app, KnewView.application)
        // Channel.value comes from the manifest's UMENG_CHANNEL meta-data.
        assertEquals("official", Channel.value)
        // Nothing is fetched under test, so these values come from the remote config defaults.
        assertEquals("YOUR_PANGOLIN_AD_POSITION_ID", PangolinProvider.model?.ad_position_id)
        assertEquals("1", UMengVersionSettingsProvider.model?.version)
        assertEquals("1", App.uMengSettingsNowVersion)
        MainDataModel.initPagerBeanList()
        // The pager copies the default channels in order: the first is PANGOLIN_IMMERSIVE_VIDEO,
        // and there are at least three.
        assertEquals(Type.PANGOLIN_IMMERSIVE_VIDEO, MainDataModel.realChannelModel(0).type)
        assertEquals(NewsProvider.model?.channels?.get(2), MainDataModel.realChannelModel(2))
    }

    @Test
    fun newRemoteConfigReloadsEveryProviderAndIsTracked() {
        // Mapping pangolin_configs to null removes that key, so its provider parses nothing and
        // its model turns null.
        RemoteConfigs.activate(
            "umeng_settings_version" to """{"version":"2"}""",
            "news_configs" to """{"channels":[{"type":"DOPAM","url":"https://clips.elririx.com/v"}]}""",
            "pangolin_configs" to null
        )
        assertEquals("2", App.uMengSettingsNowVersion)
        // Activating new config sends one umeng_cloudconfig_version event that carries the new
        // version and the common parameters.
        val event = ShadowMobclickAgent.sent("umeng_cloudconfig_version").single()
        assertEquals("2", event["version"])
        assertEquals("1.12", event["app_version_name"])
        assertNull(PangolinProvider.model)
        MainDataModel.initPagerBeanList()
        assertEquals(Type.DOPAM, MainDataModel.realChannelModel(0).type)
    }

    @Test
    fun configThatDoesNotParseLeavesItsModelNullAndTheChannelsAsTheyWere() {
        // {broken is malformed JSON, and [1] is an array where an object is expected, so both
        // parses fail.
        RemoteConfigs.activate("news_configs" to "{broken", "umeng_settings_version" to "[1]")
        assertNull(NewsProvider.model)
        assertNull(UMengVersionSettingsProvider.model)
        assertEquals("未获取", App.uMengSettingsNowVersion)
        assertNull(RemoteConfig.parse("no_such_key", UMengVersionSettingsProvider.UMengVersionSettingsModel::class.java))
        MainDataModel.initPagerBeanList()
        // setConfigs takes no null, so the pager keeps the channels it had.
        assertEquals(Type.PANGOLIN_IMMERSIVE_VIDEO, MainDataModel.realChannelModel(0).type)
    }

    @Test
    fun eventsReachUMengWithTheCommonParametersWhenAsked() {
        // The share event's own app_version_code replaces the common one, and the common
        // app_version_name is added, so k, own and 1.12 arrive.
        EventTracking.EventBuilder("share").addParam("app_version_code", "own").addParam("k", "v").send(app, true)
        EventTracking.EventBuilder("plain").addParam("k", "v").send(app, false)
        assertEquals(mapOf("k" to "v", "app_version_code" to "own", "app_version_name" to "1.12"), ShadowMobclickAgent.sent("share").single())
        assertEquals(mapOf("k" to "v"), ShadowMobclickAgent.sent("plain").single())
    }

    @Test
    fun onlyTheProcessNamedAfterThePackageIsTheMainOne() {
        assertTrue(ProcessUtils.isOnMainProcess(app))
        // This pid under the name package:push makes the check false, because the process name
        // decides and the pid does not.
        val other = ActivityManager.RunningAppProcessInfo("${app.packageName}:push", Process.myPid(), null)
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(listOf(other))
        assertFalse(ProcessUtils.isOnMainProcess(app))
    }
}
