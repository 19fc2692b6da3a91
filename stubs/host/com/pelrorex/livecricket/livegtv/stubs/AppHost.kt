// Stand-in for the device: runs the app under Robolectric with the stand-in server and database tree.
package com.pelrorex.livecricket.livegtv.stubs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Base of the start command and the tests that run the app: the stand-ins are up for the whole class.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppHost {

    companion object {
        lateinit var server: StandInServer

        fun launch(intent: Intent): Activity {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            return Robolectric.buildActivity(cls, intent).setup().get()
        }

        /** Runs the main looper until the app's threads and posted work are quiet for a while. */
        fun settle() {
            var quiet = 0
            while (quiet < 10) {
                val looper = shadowOf(Looper.getMainLooper())
                if (looper.isIdle) quiet++ else quiet = 0
                looper.idle()
                Thread.sleep(100)
            }
        }

        /** Starts the stand-in server and points the app's settings at it and at its database tree. */
        @BeforeClass
        @JvmStatic
        fun startStandIns() {
            server = StandInServer.start(0)
            System.setProperty("livegtv.api.base.url", server.baseUrl())
            System.setProperty("firebase.database.file", StandInServer.prepareFirebaseData(server.baseUrl(), File("target/start/firebase.json")))
        }

        @AfterClass
        @JvmStatic
        fun stopStandIns() = server.stop()
    }
}
