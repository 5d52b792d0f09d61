package com.elririx.view.utils

import android.content.Context
import android.content.Intent
import com.elririx.view.ui.activity.DetailActivity

object RouteUtils {
    /**
     * Opens the in-app detail page for url. The detail page shows the url alone; the other
     * arguments are taken for the callers' sake and not used.
     */
    @Suppress("UNUSED_PARAMETER")
    fun forwardToDetail(
        context: Context,
        url: String,
        title: String,
        isVideo: Boolean,
        isFromPush: Boolean,
        source: String,
        position: Int,
        channelId: String
    ) {
        context.startActivity(Intent(context, DetailActivity::class.java).putExtra(DetailActivity.URL, url))
    }
}
