package com.elririx.clips.databinding

import android.view.View
import android.widget.TextView
import com.elririx.clips.R

/** Binding of layout dialog_splash_policy_reminder: the views of dialog_splash and a title. */
class DialogSplashPolicyReminderBinding(root: View) : DialogSplashBinding(root) {
    val tvTitle: TextView = root.findViewById(R.id.tv_title)
}
