/*
 * A callback that finishes the fragment's activity only when its app settings'
 * isMessageDialogDismiss is false.
 */
package com.pelrorex.livecricket.livegtv.ui.schedules

internal class SettingsFinishAction(
    private val fragment: ScheduleFragment
) : () -> Unit {
    override fun invoke() {
        val settings = ScheduleFragment.getAppSettings(fragment)
        // Null or true leaves the activity running.
        if (settings.isMessageDialogDismiss == false) {
            fragment.activity?.finish()
        }
    }
}
