/*
 * A no-argument callback that retries the fragment's internet check whenever invoked.
 */
package com.pelrorex.livecricket.livegtv.ui.schedules

internal class AdHiddenRetryAction(
    private val fragment: ScheduleFragment
) : () -> Unit {

    override fun invoke() {
        ScheduleFragment.retryInternetCheckFrom(fragment)
    }

}
