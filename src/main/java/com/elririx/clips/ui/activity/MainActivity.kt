/*
 * Single-screen host activity: initData fills the pager list in MainDataModel, initView inflates
 * the layout and starts an upgrade check, and initExtra places one fragment for channel 0 into
 * root_layout. The fragment comes from asking three SDK factories in turn, with a built-in video
 * or web fragment chosen by channel type as the last resort. The stored fragment also gets the
 * first chance to handle back presses.
 */
package com.elririx.clips.ui.activity

import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.elririx.clips.R
import com.elririx.clips.utils.BuglyUtils
import com.elririx.lib.news.models.NewsChannelModel
import com.elririx.pangolin.PangolinUtils
import com.elririx.view.main.KuaiShouSdk
import com.elririx.view.main.MainDataModel
import com.elririx.view.main.YiLanSdk
import com.elririx.view.ui.activity.base.BaseActivity
import com.elririx.view.ui.fragment.DopamVideoFragment
import com.elririx.view.ui.fragment.WebViewFragment
import com.elririx.view.ui.fragment.basefragment.KnewBaseFragment

class MainActivity : BaseActivity() {

    /**
     * The one fragment placed in root_layout; onBackPressed reads it.
     */
    var fragment: Fragment? = null

    /**
     * 初始化操作
     */
    override fun initData() {
        MainDataModel.initPagerBeanList()
    }

    /**
     * 初始化view
     */
    override fun initView() {
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_main)
        BuglyUtils.checkUpGrade(this)
    }

    /**
     * 初始化其他操作 一些监听 或者页面跳转等
     */
    override fun initExtra() {
        fragment = createFragmentForViewPager(0)
        fragment?.let {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.root_layout, it)
            // commitNow applies the replace synchronously, and allowing state loss avoids the
            // exception a normal commit throws once state has been saved.
            transaction.commitNowAllowingStateLoss()
        } ?: run {
            Toast.makeText(this, "配置参数错误", Toast.LENGTH_LONG).show()

        }
    }


    /**
     * Returns the first non-null fragment from KuaiShouSdk, PangolinUtils and YiLanSdk in that
     * order, so an earlier factory wins when several accept the same type and keyword. If none
     * does, type DOPAM yields a DopamVideoFragment and every other type a WebViewFragment.
     * realChannelModel(position) is looked up afresh for each argument.
     */
    private fun createFragmentForViewPager(position: Int): Fragment {

        KuaiShouSdk.createFragmentForViewPager(
            MainDataModel.realChannelModel(position).type,
            MainDataModel.realChannelModel(position).keyword
        )?.let {
            return it
        }

        PangolinUtils.createFragmentForViewPager(
            MainDataModel.realChannelModel(position).type,
            MainDataModel.realChannelModel(position).keyword
        )?.let {
            return it
        }

        YiLanSdk.createFragmentForViewPager(
            MainDataModel.realChannelModel(position).type,
            MainDataModel.realChannelModel(position).keyword
        )?.let {
            return it
        }

        return if (MainDataModel.realChannelModel(position).type == NewsChannelModel.Type.DOPAM) {
            DopamVideoFragment.create(position)
        } else {
            WebViewFragment.create(position)
        }
    }

    override fun onBackPressed() {
        fragment?.let {
            // A KnewBaseFragment consumes the press by returning true; only when it returns false,
            // or the fragment is another kind or null, does the activity handle Back.
            if (it is KnewBaseFragment && it.onBackPress()) {
                return
            }
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
