// Stand-in for Bytedance's click analytics (com.bytedance.applog.tracker), which is not served:
// it takes the clicks and sends them nowhere.
package com.bytedance.applog.tracker

import android.view.View

object Tracker {
    @JvmStatic
    fun onClick(view: View?) {
    }
}
