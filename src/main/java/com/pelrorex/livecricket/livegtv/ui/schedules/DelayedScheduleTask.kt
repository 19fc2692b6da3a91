/*
 * A one-shot timer task that loads the fragment's schedules after a delay. When the timer fires on
 * its own thread, the task posts the load to the main looper and then cancels its timer so the
 * timer runs nothing further.
 */
package com.pelrorex.livecricket.livegtv.ui.schedules

import android.os.Handler
import android.os.Looper

import db.AppLogger

import java.util.Timer
import java.util.TimerTask

class DelayedScheduleTask internal constructor(
    private val timer: Timer,
    private val delay: Long,
    private val fragment: ScheduleFragment
) : TimerTask() {
    override fun run() {
        // Load the schedules on the main thread, then stop the one-shot timer
        Handler(Looper.getMainLooper()).post {
            fetchSchedulesAfterDelay(delay, fragment)
        }
        // Cancelling here does not drop the load already posted to the main queue.
        timer.cancel()
        AppLogger.log("schedule delay timer cancel")
    }

    /**
     * The delay value is used only in the log line.
     */
    private fun fetchSchedulesAfterDelay(delay: Long, fragment: ScheduleFragment) {
        AppLogger.log("schedules api called with delay:$delay")
        ScheduleFragment.loadSchedulesFrom(fragment)
    }
}
