package com.elririx.lib.foundation.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object ProcessUtils {
    /** The main process is the one named after the package. */
    fun isOnMainProcess(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = Process.myPid()
        return manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName == context.packageName
    }
}
