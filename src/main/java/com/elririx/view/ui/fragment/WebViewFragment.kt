package com.elririx.view.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elririx.view.main.MainDataModel
import com.elririx.view.ui.fragment.basefragment.KnewBaseFragment
import com.tencent.smtt.sdk.WebView

/**
 * Shows the url of the channel at its position in the X5 WebView; Back goes back in its history first.
 */
open class WebViewFragment : KnewBaseFragment() {
    companion object {
        private const val POSITION = "position"

        fun create(position: Int): WebViewFragment = WebViewFragment().atPosition(position)
    }

    private var webView: WebView? = null

    /** The position stays in the arguments, so a recreated page shows the same channel. */
    fun atPosition(position: Int) = apply { arguments = Bundle().apply { putInt(POSITION, position) } }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).also { webView = it }

    override fun initData() {
        webView?.loadUrl(MainDataModel.realChannelModel(requireArguments().getInt(POSITION)).url ?: "")
    }

    override fun onBackPress(): Boolean {
        val web = webView ?: return false
        if (!web.canGoBack()) return false
        web.goBack()
        return true
    }

    override fun getPageName(): String? = "网页"
}
