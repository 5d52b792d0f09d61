package com.elririx.view.ui.fragment.basefragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.umeng.analytics.MobclickAgent

/**
 * A page of the home screen. Its view comes from initView; initDataBefore and then initData run
 * once the view exists. The page name is reported to UMeng page statistics.
 */
abstract class KnewBaseFragment : Fragment() {

    abstract fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?

    open fun initDataBefore() {}

    open fun initData() {}

    /** Returns true when the page has handled Back itself. */
    open fun onBackPress(): Boolean = false

    open fun getPageName(): String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        initView(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDataBefore()
        initData()
    }

    override fun onResume() {
        super.onResume()
        getPageName()?.let { MobclickAgent.onPageStart(it) }
    }

    override fun onPause() {
        super.onPause()
        getPageName()?.let { MobclickAgent.onPageEnd(it) }
    }
}
