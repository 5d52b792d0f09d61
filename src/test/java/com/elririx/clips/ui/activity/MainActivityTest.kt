/*
 * Opens MainActivity with one channel of a given type from remote config. It checks the page
 * shown, the events and page names that the shadowed MobclickAgent records, and how Back is
 * handled. open activates the config before building the activity, and sentOnce requires each
 * named event exactly once with num 1 and the common parameters. The default config is restored
 * after every test.
 */
package com.elririx.clips.ui.activity

import android.os.Looper
import androidx.fragment.app.Fragment
import com.bytedance.sdk.dp.DPDrawFragment
import com.bytedance.sdk.dp.DPDrawWidget
import com.bytedance.sdk.dp.IDPWidget
import com.elririx.clips.R
import com.elririx.clips.RemoteConfigs
import com.elririx.clips.ShadowMobclickAgent
import com.elririx.pangolin.fragment.PangolinImmersiveVideoFragment
import com.elririx.view.ui.fragment.DopamVideoFragment
import com.elririx.view.ui.fragment.WebViewFragment
import com.kwad.sdk.api.KsContentPage
import com.kwad.sdk.api.KsPageFragment
import com.tencent.bugly.beta.Beta
import com.tencent.smtt.sdk.WebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMobclickAgent::class])
class MainActivityTest {

    @Before
    fun clearAnalytics() = ShadowMobclickAgent.reset()

    @After
    fun restoreDefaults() = RemoteConfigs.restoreDefaults()

    /** Opens the home screen with one channel of that type, as the remote config gives it. */
    private fun open(type: String) = run {
        // The config is activated before the activity is built, so the activity starts from this
        // one-channel list.
        RemoteConfigs.activate("news_configs" to """{"channels":[{"type":"$type","url":"https://clips.elririx.com/$type"}]}""")
        // setup runs create, start and resume, and idling the main looper then runs what was
        // posted during them.
        Robolectric.buildActivity(MainActivity::class.java).setup().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun sentOnce(vararg names: String) = names.forEach {
        // app_version_code is compared as the Int 2264, not as a string.
        assertEquals(listOf(mapOf("num" to "1", "app_version_name" to "1.12", "app_version_code" to 2264)), ShadowMobclickAgent.sent(it))
    }

    @Test
    fun kuaiShouFeedTracksItsVideoAndPageEvents() {
        val page = (open("KUAISHOU_FEED").get().fragment as KsPageFragment).page!!
        // KUAISHOU_FEED gives a plain page and not a KsContentPage.
        assertFalse(page is KsContentPage)
        page.videoListener!!.onVideoPlayStart(null)
        page.pageListener!!.onPageEnter(null)
        page.videoListener!!.onVideoPlayPaused(null)
        sentOnce("on_video_play_start", "on_page_enter")
        // Pausing sends no on_ event: the recorded on_ events are exactly play start and then page
        // enter.
        assertEquals(listOf("on_video_play_start", "on_page_enter"), ShadowMobclickAgent.events.map { it.key }.filter { it.startsWith("on_") })
    }

    @Test
    fun kuaiShouContentPageTracksVideoPageAndLoadEvents() {
        val page = (open("KUAISHOU_FEED_CONTENT_PAGE").get().fragment as KsPageFragment).page!!
        page.videoListener!!.onVideoPlayCompleted(null)
        page.pageListener!!.onPageLeave(null)
        // Nothing here calls a load listener, so both load events came from opening the page.
        sentOnce("on_load_start", "on_load_error", "on_video_play_completed", "on_page_leave")
    }

    @Test
    fun pangolinPageShowsTheDrawWidgetTracksItsCallbacksAndDestroysIt() {
        val controller = open("PANGOLIN_IMMERSIVE_VIDEO")
        val page = controller.get().fragment as PangolinImmersiveVideoFragment
        // The draw widget's fragment sits in root_layout and is visible once the page is open.
        val drawFragment = page.childFragmentManager.findFragmentById(R.id.root_layout) as DPDrawFragment
        assertTrue(drawFragment.isVisible)
        val requests = ShadowMobclickAgent.sent("pangolin_event")
        // Opening the page makes one request, which fails under test; the fail event carries code
        // "-1" and the default ad position id.
        assertEquals(listOf("onDPRequestStart", "onDPRequestFail"), requests.map { it["action"] })
        assertEquals("YOUR_PANGOLIN_AD_POSITION_ID", requests[1]["ad_code_id"])
        assertEquals("-1", requests[1]["code"])
        // The page name is reported to page statistics when the page resumes.
        assertTrue("穿山甲-沉浸式小视频" in ShadowMobclickAgent.pages)

        // A failed report shows the toast and sends its params as strings, so 7 arrives as "7";
        // the app_ common parameters are left out of the comparison.
        drawFragment.params!!.drawListener!!.onDPReportResult(false, mapOf("id" to 7))
        assertEquals("举报失败，请稍后再试", ShadowToast.getTextOfLatestToast())
        assertEquals(mapOf("action" to "onDPReportResult", "id" to "7", "isSucceed" to "false"),
            ShadowMobclickAgent.sent("pangolin_event").last().filterKeys { !it.startsWith("app_") })

        controller.pause().stop().destroy()
        // After destroy the draw fragment's params are null.
        assertNull(drawFragment.params)
    }

    @Test
    fun pangolinPageConsumesBackWhileTheWidgetCannotGoBack() {
        val activity = open("PANGOLIN_IMMERSIVE_VIDEO").get()
        val page = activity.fragment as PangolinImmersiveVideoFragment
        val widget = page.iDPWidget as DPDrawWidget
        // While the widget's canBackPress is false, the page consumes Back and the activity stays
        // open.
        page.iDPWidget = object : IDPWidget {
            override val fragment = Fragment()
            override fun canBackPress() = false
            override fun destroy() {}
        }
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        // With the DPDrawWidget back in place, Back is not consumed and the activity finishes.
        page.iDPWidget = widget
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun dopamChannelShowsItsPage() {
        val page = open("DOPAM").get().fragment as DopamVideoFragment
        // The DOPAM page loads its channel url and reports its own page name, and opening
        // MainActivity adds it to Beta's upgrade activities.
        assertEquals("https://clips.elririx.com/DOPAM", (page.view as WebView).url)
        assertTrue("多巴胺视频" in ShadowMobclickAgent.pages)
        assertTrue(MainActivity::class.java in Beta.canShowUpgradeActs)
    }

    @Test
    fun webChannelShowsItsUrlAndBackGoesBackInItsHistoryFirst() {
        val activity = open("WEB").get()
        val web = (activity.fragment as WebViewFragment).view as WebView
        assertEquals("https://clips.elririx.com/WEB", web.url)
        // The X5 WebView holds a system WebView here, whose Robolectric shadow tracks history and
        // goBack calls.
        val system = shadowOf(web.view as android.webkit.WebView)
        // The shadow keeps no history of loadUrl: the page and a link followed in it.
        listOf(web.url, "https://clips.elririx.com/next").forEach(system::pushEntryToHistory)
        // With two history entries, the first Back steps back once and keeps the activity open;
        // the second finds no earlier entry and finishes it.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals(1, system.goBackInvocations)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
