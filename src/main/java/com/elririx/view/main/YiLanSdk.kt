/*
 * Holds the littleShowGuide flag, which KnewView.init sets to true just before calling initYiLan,
 * alongside the YiLan fragment factory and video preload entry points.
 */
package com.elririx.view.main

import android.app.Application
import com.elririx.lib.news.models.NewsChannelModel
import com.elririx.view.ui.fragment.basefragment.KnewBaseFragment

object YiLanSdk {

    /**
     * 是否显示小视频引导
     */
    var littleShowGuide = false

    /**
     * 初始化
     */
    fun initYiLan(application: Application) {

    }

    /**
     * 创建视频fragment
     */
    fun createFragmentForViewPager(type: NewsChannelModel.Type, keyword: String?): KnewBaseFragment? {
        return null
    }

    /**
     * 预加载忆栏小视频
     */
    fun preLoadYiLanVideo() {

    }


}
