/*
 * A no-argument callback that retries the fragment's internet check when invoked.
 */
package com.pelrorex.livecricket.livegtv.ui.schedules

internal class UnityAdCompleteRetryAction(
    private val fragment: ScheduleFragment
) : () -> Unit {
    override fun invoke() {

        ScheduleFragment.retryInternetCheckFrom(fragment)
    }
}
