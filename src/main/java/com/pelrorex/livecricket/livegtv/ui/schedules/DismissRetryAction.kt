/*
 * A callback that retries the fragment's internet check each time it is invoked.
 */
package com.pelrorex.livecricket.livegtv.ui.schedules

internal class DismissRetryAction(private val fragment: ScheduleFragment) : () -> Unit {
    override fun invoke() {
        ScheduleFragment.retryInternetCheckFrom(fragment)
    }
}
