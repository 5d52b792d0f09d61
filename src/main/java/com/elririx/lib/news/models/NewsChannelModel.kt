package com.elririx.lib.news.models

data class NewsChannelModel(
    val type: Type = Type.WEB,
    val keyword: String? = null,
    /** The page that a WEB or DOPAM channel loads. */
    val url: String? = null
) {
    enum class Type {
        KUAISHOU_FEED,
        KUAISHOU_FEED_CONTENT_PAGE,
        PANGOLIN_IMMERSIVE_VIDEO,
        DOPAM,
        WEB
    }
}
