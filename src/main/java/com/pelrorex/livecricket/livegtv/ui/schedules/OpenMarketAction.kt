/*
 * A callback that calls the fragment's market-page opener with a fixed package name string.
 */
package com.pelrorex.livecricket.livegtv.ui.schedules

internal class OpenMarketAction(
    private val fragment: ScheduleFragment
) : () -> Unit {
    override fun invoke() {
        ScheduleFragment.openMarketPageFrom(fragment, "com.pelrorex.livecricket.livegtv")
    }
}
