/*
 * Launch screen that gates entry to MainActivity behind a privacy-policy consent dialog and a
 * permission step. On every resume it checks the stored privacy_policy_accepted key: if present it
 * goes on to checkPermissions, otherwise it shows the policy dialog. Declining opens a reminder
 * dialog whose exit button closes the activity, while accepting in either dialog stores the key
 * and continues. Policy texts come from string resources whose URL spans are replaced by click
 * handlers that either reopen the consent flow or open a detail page. Back and Home keys are
 * swallowed, and the window is drawn with its system insets cleared.
 */
package com.elririx.clips.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.View
import android.view.WindowInsets
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import com.bytedance.applog.tracker.Tracker
import com.elririx.clips.R
import com.elririx.clips.databinding.DialogSplashBinding
import com.elririx.clips.databinding.DialogSplashPolicyReminderBinding
import com.elririx.clips.utils.MyAppPreferences
import com.elririx.clips.utils.PermissionUtils
import com.elririx.clips.utils.SystemUtils
import com.elririx.view.utils.RouteUtils
import com.orhanobut.logger.Logger

class SplashScreenActivity : AppCompatActivity() {
    companion object{
        /**
         * Link target in the policy text that reopens the consent flow instead of opening a page.
         */
        const val GO_BACK_DIALOG = "goBackDialog"
    }

    /**
     * Holds only the most recently shown dialog; each showDialog call replaces it, so dismiss
     * calls act on the current one.
     */
    private var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        hideInsets()
    }

    /**
     * A new intent delivered to an existing instance skips the dialogs and goes straight to
     * MainActivity.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        enterMainActivity()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume rather than only on create, so returning to this screen checks
        // consent again.
        showPrivacyPolicyDialogIfNeeded()
    }

    private fun showPrivacyPolicyDialogIfNeeded() {
        val myAppPreferences = MyAppPreferences(this)
        // Dismissing first keeps a resume or a link click from stacking a second dialog over the
        // first.
        dialog?.dismiss()
        // Only the presence of the key is checked, not its stored value.
        if (myAppPreferences.contains("privacy_policy_accepted")) {
            checkPermissions()
        } else {
            Logger.d("需要显示隐私条款")
            val dialogBinding: DialogSplashBinding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_splash, null, false)
            dialogBinding.tvContent.setLinkTextColor(ResourcesCompat.getColor(resources, R.color.linkColor, theme))
            setTextViewHtml(
                dialogBinding.tvContent,
                getText(R.string.privacy_policy_content)
            )

            // Inter-word justification is available only from API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialogBinding.tvContent.justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
            }

            dialogBinding.tvExit.setOnClickListener {
                Tracker.onClick(it)
                dialog?.dismiss()
                // Declining does not exit directly; the reminder dialog gives a second chance to
                // accept.
                againShowPrivacyPolicyDialog()
            }
            dialogBinding.tvSure.setOnClickListener {
                Tracker.onClick(it)
                dialog?.dismiss()
                // Stored before checkPermissions so later resumes skip the dialog.
                MyAppPreferences(this).put("privacy_policy_accepted", true)
                checkPermissions()
                Logger.d("用户接受隐私条款")
            }
            showDialog(dialogBinding.root)
        }
    }

    private fun againShowPrivacyPolicyDialog(){
        Logger.d("显示个人信息保护指引")
        val dialogBinding: DialogSplashPolicyReminderBinding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_splash_policy_reminder, null, false)
        //设置link文字的颜色
        dialogBinding.tvContent.setLinkTextColor(ResourcesCompat.getColor(resources, R.color.colorPrimary, theme))
        dialogBinding.tvTitle.setText(R.string.privacy_policy_reminder)
        setTextViewHtml(
            dialogBinding.tvContent,
            getText(R.string.personal_information_protection_guidelines)
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialogBinding.tvContent.justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
        }
        dialogBinding.tvExit.setOnClickListener {
            Tracker.onClick(it)
            dialog?.dismiss()
            // Declining the reminder closes the splash without starting MainActivity.
            finish()
        }
        dialogBinding.tvSure.setOnClickListener {
            Tracker.onClick(it)
            dialog?.dismiss()
            MyAppPreferences(this).put("privacy_policy_accepted", true)
            checkPermissions()
        }
        showDialog(dialogBinding.root)
    }

    private fun showDialog(view: View) {
        // Non-cancelable with outside touches ignored, so the dialog closes only through its
        // buttons or a link.
        dialog = AlertDialog.Builder(ContextThemeWrapper(this, R.style.Theme_AppCompat_Light_Dialog)).setCancelable(false).create()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setView(view, 0, 0, 0, 0)
        dialog?.show()
        // The width is applied after show(), once the dialog window exists, and is fixed at 300 dp
        // converted to pixels.
        val attributes = dialog?.window?.attributes
        attributes?.width = SystemUtils.dp2px(300, this@SplashScreenActivity)
        dialog?.window?.attributes = attributes
    }

    /**
     * Replaces one URLSpan with a ClickableSpan over the same start, end and flags, so the link
     * range stays the same but taps run app code instead of the default URL handling.
     */
    private fun makeLinkClickable(strBuilder: SpannableStringBuilder, span: URLSpan) {
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)
        val clickable = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Logger.d("Clicked ${span.url}")
                // The reserved value reopens the consent flow; any other URL goes through
                // RouteUtils to a detail screen with fixed extra arguments.
                if (span.url == GO_BACK_DIALOG) {
                    showPrivacyPolicyDialogIfNeeded()
                } else {
                    RouteUtils.forwardToDetail(this@SplashScreenActivity, span.url, "", false, false, "", -1, "")
                }
            }

            override fun updateDrawState(ds: TextPaint?) {
                super.updateDrawState(ds)
                // Links keep the color set by setLinkTextColor but lose their underline.
                ds?.isUnderlineText = false
            }
        }
        strBuilder.setSpan(clickable, start, end, flags)
        strBuilder.removeSpan(span)
    }

    private fun setTextViewHtml(text: TextView, html: CharSequence) {
        val sequence = SpannableStringBuilder(html)
        // The spans are collected into an array first, so removing them inside the loop does not
        // change what is iterated.
        val urls = sequence.getSpans(0, html.length, URLSpan::class.java)
        for (span in urls) {
            makeLinkClickable(sequence, span)
        }
        text.text = sequence
        // Without LinkMovementMethod, taps would never reach the ClickableSpan onClick handlers.
        text.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun checkPermissions() {
        // If PermissionUtils reports an earlier request, the flow continues without asking again;
        // otherwise MainActivity starts from the request callback.
        if (PermissionUtils.hasBeenRequested(this)) {
            enterMainActivity()
        } else {
            PermissionUtils.request(this@SplashScreenActivity) {
                enterMainActivity()
            }
        }
    }

    //--------------------------------- others ---------------------------------

    private fun enterMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the splash from the back stack, so Back in MainActivity does not
        // return here.
        finish()
    }

    override fun finish() {
        super.finish()
        // Zero animation resources turn off the closing transition for every finish, including the
        // exit from the reminder dialog.
        overridePendingTransition(0, 0)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returns true for Home and Back so they are consumed here; other keys get the default
        // handling.
        return keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }

    private fun hideInsets() {
        // statusBarColor and setOnApplyWindowInsetsListener need API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val w = this.window
            val decorView = w.decorView
            // requestApplyInsets asks for a new insets dispatch so the listener takes effect on
            // the current layout.
            decorView.setOnApplyWindowInsetsListener(HideInsetsListener)
            ViewCompat.requestApplyInsets(decorView)
            w.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        }
    }
}

// 去掉系统窗口边距，让内容铺满整个屏幕
private object HideInsetsListener : View.OnApplyWindowInsetsListener {
    /**
     * Lets the view handle the insets first, then returns a copy with all system window insets set
     * to zero, so children are not padded for the system bars.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        return view.onApplyWindowInsets(insets).replaceSystemWindowInsets(0, 0, 0, 0)
    }
}
