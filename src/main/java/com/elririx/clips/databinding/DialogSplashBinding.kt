/*
 * Finds the tv_content, tv_exit and tv_sure text views under root once, at construction; a missing
 * id throws there, because the fields are non-null.
 */
package com.elririx.clips.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.elririx.clips.R

/** Binding of layout dialog_splash. */
open class DialogSplashBinding(root: View) : ViewDataBinding(root) {
    val tvContent: TextView = root.findViewById(R.id.tv_content)
    val tvExit: TextView = root.findViewById(R.id.tv_exit)
    val tvSure: TextView = root.findViewById(R.id.tv_sure)
}
