package com.elririx.clips.utils

import android.Manifest
import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

object PermissionUtils {
    private const val REQUESTED_KEY = "permissions_requested"

    /** The dangerous permissions that the manifest declares for the SDKs. */
    private val PERMISSIONS = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    fun hasBeenRequested(activity: Activity): Boolean = MyAppPreferences(activity).contains(REQUESTED_KEY)

    /**
     * Asks for the permissions and stores that it asked. onAnswered runs after the user's answer,
     * whatever it is; the request carries its own result handler.
     */
    fun request(activity: ComponentActivity, onAnswered: () -> Unit) {
        MyAppPreferences(activity).put(REQUESTED_KEY, true)
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register(
            REQUESTED_KEY,
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            launcher.unregister()
            onAnswered()
        }
        launcher.launch(PERMISSIONS)
    }
}
