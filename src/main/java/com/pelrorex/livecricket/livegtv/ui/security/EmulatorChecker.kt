/*
 * Checks whether the app runs on an emulator by matching Build properties against fixed patterns,
 * and if one matches it shows a message and closes the app's activities. emulatorCheck is the only
 * entry point: it runs the check in a coroutine tied to the activity's lifecycle, then moves to
 * the UI thread to show the warning. No state is kept, so each call checks again.
 */
package com.pelrorex.livecricket.livegtv.ui.security

import ad.p0_2
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.pelrorex.livecricket.livegtv.R
import com.pelrorex.livecricket.livegtv.utils.NotificationUtil
import kotlinx.coroutines.launch

object EmulatorChecker {

    private fun hasEmulatorTraits(): Boolean {
        return matchesEmulatorBuildInfo()
    }

    private fun matchesEmulatorBuildInfo(): Boolean {
        // A single match is enough. Each property is read with ?., so a null value gives null,
        // which fails == true and counts as no match. Only brand and device must both start with
        // generic.
        return (Build.BRAND?.startsWith("generic") == true && Build.DEVICE?.startsWith("generic") == true) ||
                Build.FINGERPRINT?.startsWith("generic") == true ||
                Build.FINGERPRINT?.startsWith("unknown") == true ||
                Build.HARDWARE?.contains("goldfish") == true ||
                Build.HARDWARE?.contains("ranchu") == true ||
                Build.MODEL?.contains("google_sdk") == true ||
                Build.MODEL?.contains("Emulator") == true ||
                Build.MODEL?.contains("Android SDK built for x86") == true ||
                Build.MANUFACTURER?.contains("Genymotion") == true ||
                Build.PRODUCT?.contains("sdk_google") == true ||
                Build.PRODUCT?.contains("google_sdk") == true ||
                Build.PRODUCT?.contains("sdk") == true ||
                Build.PRODUCT?.contains("sdk_x86") == true ||
                Build.PRODUCT?.contains("sdk_gphone64_arm64") == true ||
                Build.PRODUCT?.contains("vbox86p") == true ||
                Build.PRODUCT?.contains("emulator") == true ||
                Build.PRODUCT?.contains("simulator") == true ||
                Build.PRODUCT?.contains("vbox") == true
    }

    fun emulatorCheck(activity: AppCompatActivity) {
        // The coroutine runs with the context from p0_2.b() and is cancelled if the activity's
        // lifecycle is destroyed first.
        activity.lifecycleScope.launch(p0_2.b()) {
            val isEmulator = hasEmulatorTraits()
            // Switches back to the main thread because showing the message and finishing
            // activities are UI work.
            activity.runOnUiThread {
                showEmulatorWarning(isEmulator, activity)
            }
        }
    }

    private fun showEmulatorWarning(isEmulator: Boolean, activity: AppCompatActivity) {
        if (isEmulator) {
            NotificationUtil.showMessage(
                activity,
                activity.getString(R.string.emultor_detection_error_message)
            )
            // Finishes this activity and those below it in the task that share its affinity.
            activity.finishAffinity()
        }
    }
}
