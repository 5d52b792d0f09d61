package com.elririx.clips.utils

import android.app.Activity
import android.app.Application
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta

object BuglyUtils {
    private const val APP_ID = "YOUR_BUGLY_APP_ID"

    fun initBugly(application: Application) {
        Bugly.init(application, APP_ID, false)
    }

    /**
     * Asks Beta for a new version; its upgrade dialog may show on this activity.
     */
    fun checkUpGrade(activity: Activity) {
        if (!Beta.canShowUpgradeActs.contains(activity.javaClass)) {
            Beta.canShowUpgradeActs.add(activity.javaClass)
        }
        Beta.checkUpgrade(false, false)
    }
}
