package com.pelrorex.livecricket.livegtv.app

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executor
import java.util.concurrent.Executors

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Disk work runs on one thread, network work on a small pool, and UI work on the main thread.
 */
@Singleton
class AppExecutors(
    private val diskIO: Executor,
    private val networkIO: Executor,
    private val mainThread: Executor
) {

    /**
     * Dagger uses this constructor. The primary constructor accepts any executors, such as ones
     * that run inline.
     */
    @Inject
    constructor() : this(
        Executors.newSingleThreadExecutor(),
        Executors.newFixedThreadPool(3),
        MainThreadExecutor()
    )

    fun diskIO(): Executor = diskIO

    fun networkIO(): Executor = networkIO

    fun mainThread(): Executor = mainThread

    private class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            // post() always queues the command, even when called on the main thread, so it never
            // runs inline.
            mainThreadHandler.post(command)
        }
    }
}
