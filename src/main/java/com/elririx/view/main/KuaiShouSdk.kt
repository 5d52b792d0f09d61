/*
 * Initializes KsAdSDK and builds its video fragments for a view pager. createFragmentForViewPager
 * maps a channel type to feed() or contentPage(). Each of those loads a page for a fixed scene id
 * through the SDK load manager and attaches listeners that send an EventTracking event for play
 * starts, completions and errors, page enters and leaves, and, on the content page only, load
 * stages. It then returns the page's fragment. initKuaiShou is called from KnewView.init. The
 * listeners read KnewView.application, so that lateinit field must already be set when any event
 * fires. Each built page object is kept in a field that the next build of the same kind
 * overwrites.
 */
package com.elririx.view.main

import android.app.Application
import androidx.fragment.app.Fragment
import com.elririx.lib.foundation.event_tracking.EventTracking
import com.elririx.lib.news.models.NewsChannelModel
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsContentPage
import com.kwad.sdk.api.KsFeedPage
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.SdkConfig
import com.orhanobut.logger.Logger

object KuaiShouSdk {

    /**
     * The SDK's boolean result is only logged under the lib_view tag; a false result does not stop
     * startup, and later page loads still go ahead.
     */
    fun initKuaiShou(application: Application) {
        val init: Boolean = KsAdSDK.init(
            application, SdkConfig.Builder()
                .appId("KUAISHOU_APP_ID")
                .debug(false)
                .build()
        )
        Logger.t("lib_view").d("快手 初始化 $init")
    }

    /**
     * 创建视频fragment
     */
    fun createFragmentForViewPager(type: NewsChannelModel.Type, keyword: String?): Fragment? {
        // Only the two Kuaishou types are handled; every other type yields null, and keyword is
        // ignored.
        if (type == NewsChannelModel.Type.KUAISHOU_FEED) {
            return feed()
        } else if (type == NewsChannelModel.Type.KUAISHOU_FEED_CONTENT_PAGE) {
            return contentPage()
        }
        return null
    }

    /**
     * 快手 ContentPage 内容页面
     */
    private var mKsContentPage: KsContentPage? = null

    /**
     * Each call loads a new KsContentPage and replaces the one held in mKsContentPage; a null from
     * loadContentPage ends in a NullPointerException at the first !!.
     */
    private fun contentPage(): Fragment? {
        val scene: KsScene = KsScene.Builder(5802000024L).build()
        mKsContentPage = KsAdSDK.getLoadManager().loadContentPage(scene)
        mKsContentPage!!.setVideoListener(object : KsContentPage.VideoListener {
            override fun onVideoPlayStart(contentItem: KsContentPage.ContentItem?) {
                // Every event sends the constant param num=1 and nothing from contentItem, so
                // events differ only by their name.
                EventTracking.EventBuilder("on_video_play_start")
                    .addParam("num", "1")
                    .send(KnewView.application, true)
            }

            // Pause and resume are not tracked, either here or in the page listener.
            override fun onVideoPlayPaused(contentItem: KsContentPage.ContentItem?) {

            }

            override fun onVideoPlayResume(contentItem: KsContentPage.ContentItem?) {

            }

            override fun onVideoPlayCompleted(contentItem: KsContentPage.ContentItem?) {
                EventTracking.EventBuilder("on_video_play_completed")
                    .addParam("num", "1")
                    .send(KnewView.application, true)
            }

            // what and extra are not forwarded, so all play errors are reported under one event
            // name with the same payload.
            override fun onVideoPlayError(contentItem: KsContentPage.ContentItem?, what: Int, extra: Int) {
                EventTracking.EventBuilder("on_video_play_error")
                    .addParam("num", "1")
                    .send(KnewView.application, true)
            }
        })
        mKsContentPage!!.setPageListener(object : KsContentPage.PageListener {
            override fun onPageEnter(contentItem: KsContentPage.ContentItem?) {
                EventTracking.EventBuilder("on_page_enter")
                    .addParam("num", "1")
                    .send(KnewView.application, true)
            }

            override fun onPageLeave(contentItem: KsContentPage.ContentItem?) {
                EventTracking.EventBuilder("on_page_leave")
                    .addParam("num", "1")
                    .send(KnewView.application, true)
            }

            override fun onPagePause(contentItem: KsContentPage.ContentItem?) {

            }

            override fun onPageResume(contentItem: KsContentPage.ContentItem?) {
            }
        })
        // This adds a listener rather than setting one, and only the content page gets load-stage
        // events; feed() registers no page-load listener.
        mKsContentPage!!.addPageLoadListener(object : KsContentPage.OnPageLoadListener {
            override fun onLoadStart(ksContentPage: KsContentPage?, contentType: Int) {
                EventTracking.EventBuilder("on_load_start")
                    .addParam("num", "1")
                    .send(KnewView.application, true)
            }

            override fun onLoadFinish(ksContentPage: KsContentPage?, contentType: Int) {
                EventTracking.EventBuilder("on_load_finish")
                    .addParam("num", "1")
                    .send(KnewView.application, true)
            }

            override fun onLoadError(ksContentPage: KsContentPage?) {
                EventTracking.EventBuilder("on_load_error")
                    .addParam("num", "1")
                    .send(KnewView.application, true)
            }

        })
        // Returns the SDK-provided fragment, while the page object itself stays referenced in
        // mKsContentPage.
        return mKsContentPage!!.fragment
    }

    /**
     * 快手 feedPage 首页
     */
    private var mKsFeedPage: KsFeedPage? = null

    /**
     * Mirrors contentPage() with a KsFeedPage and its own scene id, using the same event names, so
     * feed events and content-page events cannot be told apart by name.
     */
    private fun feed(): Fragment? {
        val scene: KsScene = KsScene.Builder(5802000018L).build()
        mKsFeedPage = KsAdSDK.getLoadManager().loadFeedPage(scene)
        // The feed page takes the same KsContentPage.VideoListener type as the content page, so
        // the callbacks match one for one.
        mKsFeedPage!!.setVideoListener(object : KsContentPage.VideoListener {
            override fun onVideoPlayStart(contentItem: KsContentPage.ContentItem?) {
                EventTracking.EventBuilder("on_video_play_start")
                    .addParam("num", "1")
                    .send(KnewView.application, true)
            }

            override fun onVideoPlayPaused(contentItem: KsContentPage.ContentItem?) {

            }

            override fun onVideoPlayResume(contentItem: KsContentPage.ContentItem?) {

            }

            override fun onVideoPlayCompleted(contentItem: KsContentPage.ContentItem?) {
                EventTracking.EventBuilder("on_video_play_completed")
                    .addParam("num", "1")
                    .send(KnewView.application, true)
            }

            override fun onVideoPlayError(contentItem: KsContentPage.ContentItem?, what: Int, extra: Int) {
                EventTracking.EventBuilder("on_video_play_error")
                    .addParam("num", "1")
                    .send(KnewView.application, true)
            }
        })
        mKsFeedPage!!.setPageListener(object : KsContentPage.PageListener {
            override fun onPageEnter(contentItem: KsContentPage.ContentItem?) {
                EventTracking.EventBuilder("on_page_enter")
                    .addParam("num", "1")
                    .send(KnewView.application, true)
            }

            override fun onPageLeave(contentItem: KsContentPage.ContentItem?) {
                EventTracking.EventBuilder("on_page_leave")
                    .addParam("num", "1")
                    .send(KnewView.application, true)
            }

            override fun onPagePause(contentItem: KsContentPage.ContentItem?) {
            }

            override fun onPageResume(contentItem: KsContentPage.ContentItem?) {

            }
        })
        return mKsFeedPage!!.fragment
    }


}
