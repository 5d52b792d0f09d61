package com.elririx.view.ui.fragment

/**
 * The page of a DOPAM channel: its url in the web page, under a page name of its own.
 */
class DopamVideoFragment : WebViewFragment() {
    companion object {
        fun create(position: Int): WebViewFragment = DopamVideoFragment().atPosition(position)
    }

    override fun getPageName(): String? = "多巴胺视频"
}
