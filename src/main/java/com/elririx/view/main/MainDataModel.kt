/*
 * Holds the channel config last set and the pager's own copy of its channels, read by position.
 * setConfigs leaves the copy as it was until initPagerBeanList runs.
 */
package com.elririx.view.main

import com.elririx.lib.news.NewsProvider
import com.elririx.lib.news.models.NewsChannelModel

object MainDataModel {

    private var configs: NewsProvider.NewsProviderModel? = null

    private val pagerBeanList = mutableListOf<NewsChannelModel>()

    fun setConfigs(configs: NewsProvider.NewsProviderModel) {
        this.configs = configs
    }

    /** Takes the pager's channels from the configs last set. */
    fun initPagerBeanList() {
        pagerBeanList.clear()
        pagerBeanList.addAll(configs?.channels.orEmpty())
    }

    /**
     * A position outside the copied list throws IndexOutOfBoundsException.
     */
    fun realChannelModel(position: Int): NewsChannelModel = pagerBeanList[position]
}
