// Stand-in for the KuaiShou content SDK (com.kwad.sdk.api), which is not served: a content service
// that can't be reached. Its pages are plain fragments that show; a content page reports through
// its load listeners a load that starts and fails.
package com.kwad.sdk.api

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

object KsAdSDK {
    /**
     * Always returns true here and sets nothing up, whereas the real init's result reports whether
     * initialisation succeeded.
     */
    fun init(context: Context, config: SdkConfig): Boolean = true

    fun getLoadManager(): KsLoadManager = KsLoadManager
}

class SdkConfig private constructor() {
    class Builder {
        fun appId(appId: String) = this
        fun debug(debug: Boolean) = this
        fun build() = SdkConfig()
    }
}

class KsScene private constructor(val posId: Long) {
    class Builder(private val posId: Long) {
        fun build() = KsScene(posId)
    }
}

object KsLoadManager {
    fun loadContentPage(scene: KsScene): KsContentPage = KsContentPage(scene)

    fun loadFeedPage(scene: KsScene): KsFeedPage = KsFeedPage(scene)
}

open class KsFeedPage internal constructor(val scene: KsScene) {
    var videoListener: KsContentPage.VideoListener? = null
        private set
    var pageListener: KsContentPage.PageListener? = null
        private set

    val fragment: Fragment by lazy { KsPageFragment().also { it.page = this } }

    fun setVideoListener(listener: KsContentPage.VideoListener?) {
        videoListener = listener
    }

    fun setPageListener(listener: KsContentPage.PageListener?) {
        pageListener = listener
    }

    internal open fun onShown() {}
}

class KsContentPage internal constructor(scene: KsScene) : KsFeedPage(scene) {
    interface ContentItem

    interface VideoListener {
        fun onVideoPlayStart(contentItem: ContentItem?)
        fun onVideoPlayPaused(contentItem: ContentItem?)
        fun onVideoPlayResume(contentItem: ContentItem?)
        fun onVideoPlayCompleted(contentItem: ContentItem?)
        fun onVideoPlayError(contentItem: ContentItem?, what: Int, extra: Int)
    }

    interface PageListener {
        fun onPageEnter(contentItem: ContentItem?)
        fun onPageLeave(contentItem: ContentItem?)
        fun onPagePause(contentItem: ContentItem?)
        fun onPageResume(contentItem: ContentItem?)
    }

    interface OnPageLoadListener {
        fun onLoadStart(ksContentPage: KsContentPage?, contentType: Int)
        fun onLoadFinish(ksContentPage: KsContentPage?, contentType: Int)
        fun onLoadError(ksContentPage: KsContentPage?)
    }

    private val loadListeners = mutableListOf<OnPageLoadListener>()

    fun addPageLoadListener(listener: OnPageLoadListener) {
        loadListeners += listener
    }

    override fun onShown() {
        loadListeners.forEach {
            it.onLoadStart(this, 0)
            it.onLoadError(this)
        }
    }
}

class KsPageFragment : Fragment() {
    var page: KsFeedPage? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            text = "快手内容服务无法连接 (${page?.scene?.posId})"
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        page?.onShown()
    }
}
