/*
 * Starts the app as a launcher would and prints the first screen. The launch intent names the
 * activity class, which is loaded by name and driven through setup.
 */
package com.elririx.clips

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The app's start in Robolectric, as Android starts it: App from the manifest, then the manifest's
 * launcher activity. Prints the texts of the first screen.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Throws at once when the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // Runs what the activity posted to the main looper before the screen is read.
        ShadowLooper.idleMainLooper()
        // A dialog shown on top counts as the first screen; without one, the activity's window is
        // read.
        val screen = ShadowDialog.getLatestDialog()?.window?.decorView ?: activity.window.decorView
        println("== ${app.javaClass.name} started ${launcher.name}; it shows:")
        printTexts(screen)
    }

    private fun printTexts(view: View) {
        // Walks the view tree depth first and leaves out hidden views and empty texts.
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
