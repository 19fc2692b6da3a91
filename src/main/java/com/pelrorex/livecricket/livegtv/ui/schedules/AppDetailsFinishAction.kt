/*
 * A callback that finishes the fragment's activity when the given app details set
 * isMessageDialogDismiss to false.
 */
package com.pelrorex.livecricket.livegtv.ui.schedules

import com.pelrorex.livecricket.livegtv.repository.model.appdetails.AppDetails

internal class AppDetailsFinishAction(
    private val details: AppDetails,
    private val fragment: ScheduleFragment
) : () -> Unit {
    override fun invoke() {
        // A null flag fails this explicit false check, so the activity stays open.
        if (details.isMessageDialogDismiss == false) {
            fragment.activity?.finish()
        }
    }
}
