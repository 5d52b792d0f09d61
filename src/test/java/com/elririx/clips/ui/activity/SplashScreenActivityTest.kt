/*
 * Robolectric tests that drive the splash activity through its privacy-consent dialog. Each test
 * builds the activity with launch(). It then acts on whatever dialog was shown last, either by
 * clicking a view by id or by firing a link span found by its visible text. Finally it checks four
 * things: whether the acceptance key was stored, the permission request, the activity that was
 * started and whether the splash is finishing. Each test expects the acceptance key to be absent
 * at launch unless it writes one itself.
 */
package com.elririx.clips.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Insets
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.WindowInsets
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.elririx.clips.R
import com.elririx.clips.utils.MyAppPreferences
import com.elririx.view.ui.activity.DetailActivity
import com.tencent.smtt.sdk.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so the consent dialog is
     * already showing when a test receives the activity.
     */
    private fun launch() = Robolectric.buildActivity(SplashScreenActivity::class.java).setup()

    /**
     * This reads the most recently shown dialog, so after a click that swaps dialogs it returns
     * the new one; the cast throws if that dialog is not an AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * If the id is not in the latest dialog, findViewById gives null and the call throws, so a
     * wrong id fails the test here.
     */
    private fun click(id: Int) = dialog().findViewById<View>(id).performClick()

    private fun clickLink(text: String) {
        val content = dialog().findViewById<TextView>(R.id.tv_content)
        val spanned = content.text as Spanned
        // single() throws unless exactly one span covers exactly the given text, so a renamed or
        // duplicated link fails the test instead of clicking some other span.
        spanned.getSpans(0, spanned.length, ClickableSpan::class.java)
            .single { spanned.subSequence(spanned.getSpanStart(it), spanned.getSpanEnd(it)).toString() == text }
            .onClick(content)
    }

    private fun assertEnteredMain(activity: SplashScreenActivity) {
        // nextStartedActivity removes the intent from Robolectric's queue, so this helper can
        // assert only once per started activity.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun acceptingStoresItAsksForPermissionsOnceAndEntersMain() {
        val activity = launch().get()
        val content = dialog().findViewById<TextView>(R.id.tv_content)
        assertTrue(content.text.startsWith("欢迎使用"))
        assertEquals(activity.getColor(R.color.linkColor), content.linkTextColors.defaultColor)
        click(R.id.tv_sure)
        assertTrue(MyAppPreferences(activity).contains("privacy_policy_accepted"))
        val request = shadowOf(activity).lastRequestedPermission
        // While the permission request is pending, the splash stays open and has not moved on.
        assertFalse(activity.isFinishing)
        // Every requested permission is answered as denied, and main still starts, so a denial
        // does not block entry.
        val denied = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied)
        assertEnteredMain(activity)

        val later = launch().get()
        // The latest dialog is still the dismissed one from the first launch, so this fails if the
        // second launch shows a new dialog.
        assertFalse(dialog().isShowing)
        assertNull(shadowOf(later).lastRequestedPermission)
        assertEnteredMain(later)
    }

    @Test
    fun onlyThePresenceOfTheAcceptanceKeyCounts() {
        // The stored value is false, yet the dialog is skipped and permissions are requested at
        // once: only the key's presence is checked.
        MyAppPreferences(RuntimeEnvironment.getApplication()).put("privacy_policy_accepted", false)
        val later = launch().get()
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(shadowOf(later).lastRequestedPermission.requestedPermissions.isNotEmpty())
    }

    @Test
    fun decliningShowsTheReminderWhoseExitFinishesWithoutStoring() {
        val activity = launch().get()
        click(R.id.tv_exit)
        // Declining swaps in a reminder dialog. Its link reopens the policy dialog, one exit there
        // brings the reminder back, and a second exit finishes the activity.
        assertEquals("温馨提示", dialog().findViewById<TextView>(R.id.tv_title).text)
        clickLink("再次查看")
        assertTrue(dialog().findViewById<TextView>(R.id.tv_content).text.startsWith("欢迎使用"))
        click(R.id.tv_exit)
        click(R.id.tv_exit)
        assertTrue(activity.isFinishing)
        assertFalse(MyAppPreferences(activity).contains("privacy_policy_accepted"))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun acceptingInTheReminderStoresAndGoesOn() {
        val activity = launch().get()
        click(R.id.tv_exit)
        click(R.id.tv_sure)
        assertTrue(MyAppPreferences(activity).contains("privacy_policy_accepted"))
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.isNotEmpty())
    }

    @Test
    fun aPolicyLinkOpensTheDetailPageWhoseUpArrowClosesIt() {
        val activity = launch().get()
        // Robolectric does not start the intended activity by itself, so the captured intent is
        // handed to a new controller.
        clickLink("《隐私政策》")
        val intent = shadowOf(activity).nextStartedActivity
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        assertEquals("https://clips.elririx.com/privacy.html", detail.findViewById<WebView>(R.id.web_view)?.url)
        val toolbar = detail.findViewById<Toolbar>(R.id.toolbar)!!
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        assertTrue(detail.isFinishing)
    }

    @Test
    fun aNewIntentEntersMainAndBackAndHomeAreConsumed() {
        val controller = launch()
        val activity = controller.get()
        // Both the back and home keys must return true, which means they are consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_HOME, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)))
        // The insets have a top of 60 and a bottom of 90. The insets that come back from the decor
        // view must have a top of 0.
        val insets = WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 60, 0, 90)).build()
        assertEquals(0, activity.window.decorView.dispatchApplyWindowInsets(insets).systemWindowInsetTop)
        // A new intent enters main even though the dialog was never answered.
        controller.newIntent(Intent())
        assertEnteredMain(activity)
    }
}
