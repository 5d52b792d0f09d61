package com.elririx.view.ui.activity

import com.elririx.clips.R
import com.elririx.view.ui.activity.base.BaseToolbarActivity
import com.tencent.smtt.sdk.WebView

/**
 * The in-app detail page: the url of its intent in a web view under a toolbar.
 */
class DetailActivity : BaseToolbarActivity() {
    companion object {
        const val URL = "url"
    }

    override fun initView() {
        setContentView(R.layout.activity_detail)
        setupToolbar(findViewById(R.id.toolbar))
        findViewById<WebView>(R.id.web_view)?.loadUrl(intent.getStringExtra(URL) ?: "")
    }
}
