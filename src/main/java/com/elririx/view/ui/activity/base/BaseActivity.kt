package com.elririx.view.ui.activity.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Runs initData, initView and initExtra, in that order, when the activity is created.
 */
abstract class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initView()
        initExtra()
    }

    protected open fun initData() {}

    protected abstract fun initView()

    protected open fun initExtra() {}
}
