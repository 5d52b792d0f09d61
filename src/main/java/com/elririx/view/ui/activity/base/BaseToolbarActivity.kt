/*
 * Provides an abstract activity base that installs a given toolbar as the action bar, with an up
 * arrow and no title, whose navigation tap closes the activity.
 */
package com.elririx.view.ui.activity.base

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.bytedance.applog.tracker.Tracker

abstract class BaseToolbarActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    protected fun setupToolbar(toolbar: Toolbar?) {
        toolbar ?.let {
            setSupportActionBar(toolbar)
            supportActionBar?.let { ab ->
                ab.setDisplayHomeAsUpEnabled(true)
                ab.setDisplayUseLogoEnabled(true)
                ab.setDisplayShowTitleEnabled(false)
                ab.setDisplayUseLogoEnabled(false)
            }
            // The navigation tap is reported to Tracker before finish() closes this activity, so
            // it acts as the up button.
            toolbar.setNavigationOnClickListener { view ->
                Tracker.onClick(view)
                finish()
            }
        }
    }
}
