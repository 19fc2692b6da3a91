/*
 * Counts down once per second for one schedule list entry. On each tick it writes the remaining
 * time as HH:MM:SS into that item and reports it to the listener with true. On finish it clears
 * the time and reports an empty string with false.
 */
package com.pelrorex.livecricket.livegtv.ui.schedules

import ab.RemainingTimeListener

import android.os.CountDownTimer

import com.pelrorex.livecricket.livegtv.repository.model.schedules.SchedulesItem

import java.util.concurrent.TimeUnit

class RemainingTimeTimer internal constructor(
    millisInFuture: Long,
    private val list: List<*>,
    private val index: Int,
    private val listener: RemainingTimeListener
) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millis: Long) {
        // Hours are not wrapped: 90061000 ms gives 25:01:01.
        val hms = String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(millis),
            TimeUnit.MILLISECONDS.toMinutes(millis) % 60,
            TimeUnit.MILLISECONDS.toSeconds(millis) % 60
        )
        (list[index] as SchedulesItem).remainingTime = hms
        listener.onTimeChanged(index, hms, true)
    }

    override fun onFinish() {
        (list[index] as SchedulesItem).remainingTime = ""
        listener.onTimeChanged(index, "", false)
    }
}
