/*
 * Timer task that, when it fires, posts callServersApi to the main thread and then cancels its own
 * timer, so the API call is made once after the delay.
 */
package com.pelrorex.livecricket.livegtv.ui.servers

import android.os.Handler
import android.os.Looper
import db.AppLogger
import java.util.Timer
import java.util.TimerTask

class ServersDelayTask(private val timer: Timer, private val delay: Long, private val fragment: ServersFragment) : TimerTask() {

    override fun run() {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            AppLogger.log("servers api called with delay:" + delay)
            fragment.callServersApi()
        }

        // Cancelling inside run lets this run finish but stops the timer from running more tasks.
        // The posted call still runs because it is already queued on the main looper.
        timer.cancel() //Terminate the timer thread
        AppLogger.log("server delay timer cancel")

    }
}
