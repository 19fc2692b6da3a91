/*
 * Robolectric tests of SplashActivity's start-up checks, built on AppTest's per-test data file,
 * shared-state reset and activity cleanup. In one case the test class registers itself on the
 * default EventBus to record posted MessageEvent types. Cases cover loading settings and details
 * before opening MainActivity, the offline retry dialog, clearing cache and preferences, reuse of
 * saved details gated by version, the suspended-app and too-old dialogs, the newAppPackage extra,
 * and refresh events posted while stopped.
 */
package com.pelrorex.livecricket.livegtv.ui.splash

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pelrorex.livecricket.livegtv.R
import com.pelrorex.livecricket.livegtv.repository.model.events.EventResponseData
import com.pelrorex.livecricket.livegtv.AppTest
import com.pelrorex.livecricket.livegtv.ui.main.MainActivity
import com.pelrorex.livecricket.livegtv.utils.AppConstants
import com.pelrorex.livecricket.livegtv.utils.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

class SplashActivityTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()
    private val posted = ArrayList<String>()

    @After
    fun unregisterSubscriber() {
        // Runs after every test, also those that never registered, so the shared default bus keeps
        // no reference to a finished test.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        posted += event.eventType
    }

    private fun launcher() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    private fun build(intent: Intent) = Robolectric.buildActivity(SplashActivity::class.java, intent).also { opened += it }

    private fun start(intent: Intent = launcher()) = build(intent).setup()


    /**
     * Parses the value's string form as JSON, so numbers and booleans stay typed and a string must
     * be passed already quoted, as in "\"changed\"".
     */
    private fun JsonObject.set(node: String, key: String, value: Any) =
        getAsJsonObject(node).add(key, JsonParser.parseString(value.toString()))


    /**
     * Title, message, then positive and negative button labels, in that order.
     */
    private fun AlertDialog.texts() =
        listOf(androidx.appcompat.R.id.alertTitle, android.R.id.message).map { findViewById<TextView>(it)!!.text.toString() } +
            listOf(BUTTON_POSITIVE, BUTTON_NEGATIVE).map { getButton(it).text.toString() }

    private fun AlertDialog.tap(button: Int) {
        getButton(button).performClick()
        settle()
    }

    private fun assertStorePage(pkg: String, intent: Intent) {
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=$pkg", intent.dataString)
    }

    @Test
    fun splashLoadsSettingsAndDetailsThenOpensMain() {
        val splash = start().get()
        settle()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertEquals(1, AppConstants.sharedObjectEventResponseData.appSettings!!.categoryDatabaseVersion)
        assertEquals("200000000", AppConstants.sharedObjectEventResponseData.appDetails!!.startAppId)
    }

    @Test
    fun offlineDialogRetriesUntilOnlineAndCancelFinishes() {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val online = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        val splash = start().get()
        settle()
        val first = dialog()
        assertEquals(listOf("Alert", app.getString(R.string.str_no_internet), "Retry", "Cancel"), first.texts())
        assertEquals(R.drawable.app_icon, shadowOf(first.findViewById<ImageView>(android.R.id.icon)!!.drawable).createdFromResId)
        first.tap(BUTTON_POSITIVE)
        // Retry while still offline must bring up a new dialog and start nothing.
        assertNotSame(first, dialog())
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(manager).setActiveNetworkInfo(online)
        dialog().tap(BUTTON_POSITIVE)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)

        // The second half keeps the network off for a fresh splash, whose Cancel must finish it.
        shadowOf(manager).setActiveNetworkInfo(null)
        val cancelled = start().get()
        settle()
        dialog().tap(BUTTON_NEGATIVE)
        assertTrue(cancelled.isFinishing)
    }

    @Test
    fun cacheAndPreferencesAreClearedOncePerNewId() {
        // data() with no edit copies the base tree unchanged, giving this test its own file to
        // rewrite later.
        val file = data()
        val prefs = app.getSharedPreferences("SecurePreferences", 0)
        fun mark() {
            File(app.cacheDir, "old").writeText("x")
            prefs.edit().putString("marker", "x").commit()
        }
        mark()
        start()
        settle()
        assertFalse(File(app.cacheDir, "old").exists())
        assertFalse(prefs.contains("marker"))
        mark()
        // After re-marking, a change to category version 2 is picked up without a new splash, yet
        // both marks must survive, so the clearing does not repeat on this settings change.
        write(file) { set("AppSettings", "categoryDatabaseVersion", 2) }
        settle()
        assertEquals(2, AppConstants.sharedObjectEventResponseData.appSettings!!.categoryDatabaseVersion)
        assertTrue(File(app.cacheDir, "old").exists())
        assertTrue(prefs.contains("marker"))
    }

    @Test
    fun savedDetailsServeWhileTheirVersionIsUnchanged() {
        val file = data()
        start()
        settle()
        // Closing and dropping the first controller lets the next start() build a fresh splash
        // while the same data file stays in place.
        opened.removeAt(0).close()
        write(file) { set("AppDetails", "suspendApp", true); set("AppDetails", "startAppId", "\"changed\"") }
        // Resetting the shared data means the second splash has to load details again rather than
        // find them in memory.
        AppConstants.sharedObjectEventResponseData = EventResponseData()
        val second = start().get()
        settle()
        // With appDetailsDatabaseVersion unchanged, the saved details are used: the old start id
        // stays, the suspend flag is not seen, and MainActivity opens.
        assertEquals("200000000", AppConstants.sharedObjectEventResponseData.appDetails!!.startAppId)
        assertEquals(MainActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)

        opened.removeAt(0).close()
        // Raising appDetailsDatabaseVersion to 2 makes the changed details load, so the suspend
        // flag now brings up the moved-app dialog.
        write(file) { set("AppDetails", "suspendApp", true); set("AppSettings", "appDetailsDatabaseVersion", 2) }
        start()
        settle()
        assertEquals("This app has moved. Please install the new version.", dialog().texts()[1])
    }

    @Test
    fun clearingAndSavingNewDetailsOpensMainOnce() {
        data { set("AppSettings", "isAppDetailsDatabaseClear", true); set("AppSettings", "appDetailsDatabaseVersion", 2) }
        val splash = start().get()
        settle()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // The line before consumed the first started activity, so a null here shows MainActivity
        // was started only once.
        assertNull(shadowOf(splash).nextStartedActivity)
        assertEquals("200000000", AppConstants.sharedObjectEventResponseData.appDetails!!.startAppId)
    }

    @Test
    fun leavingWhileLoadingStillOpensMain() {
        // With AppSettings removed the splash is left waiting; write(file) {} restores the full
        // tree only after the splash has been stopped.
        val file = data { remove("AppSettings") }
        val splash = start()
        settle()
        splash.pause().stop()
        write(file) {}
        settle()
        // MainActivity must be started once the splash comes back, even though the data arrived
        // while it was stopped.
        splash.restart().resume()
        assertEquals(MainActivity::class.java.name, shadowOf(splash.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun suspendedAppDialogInstallsTheNewAppOrCancelFinishes() {
        data { set("AppDetails", "suspendApp", true) }
        val splash = start().get()
        settle()
        assertEquals(listOf("Alert", "This app has moved. Please install the new version.", "Install", "Cancel"), dialog().texts())
        dialog().tap(BUTTON_POSITIVE)
        assertStorePage("com.pelrorex.livecricket.newapp", shadowOf(splash).nextStartedActivity)
        // Install opens the store page for the package named in the data and finishes the splash.
        assertTrue(splash.isFinishing)

        val cancelled = start().get()
        settle()
        dialog().tap(BUTTON_NEGATIVE)
        assertTrue(cancelled.isFinishing)
        assertNull(shadowOf(cancelled).nextStartedActivity)
    }

    @Test
    fun tooOldVersionDialogInstallsThisApp() {
        // A minimumVersionSupport of 14 is expected to be above this build's version, so Install
        // points at this app's own store page.
        data { set("AppDetails", "minimumVersionSupport", 14) }
        val splash = start().get()
        settle()
        assertEquals(listOf("Alert", "This app has moved. Please install the new version.", "Install", "Cancel"), dialog().texts())
        dialog().tap(BUTTON_POSITIVE)
        assertStorePage("com.pelrorex.livecricket.livegtv", shadowOf(splash).nextStartedActivity)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun newAppPackageExtraOpensItsStorePage() {
        // Only create() is run: the extra must be acted on at once, opening that package's store
        // page and finishing the splash.
        val splash = build(launcher().putExtra("newAppPackage", "com.example.other")).create().get()
        assertStorePage("com.example.other", shadowOf(splash).nextStartedActivity)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun settingsChangeWhileStoppedPostsRefreshEventsInsteadOfOpeningMain() {
        val file = data()
        EventBus.getDefault().register(this)
        val splash = start()
        settle()
        assertEquals(MainActivity::class.java.name, shadowOf(splash.get()).nextStartedActivity.component!!.className)
        splash.pause().stop()
        // A settings change while the splash is stopped must post these two refresh events, in
        // this order, instead of opening MainActivity again.
        write(file) { set("AppSettings", "categoryDatabaseVersion", 2) }
        settle()
        assertEquals(listOf("eventListUpdated", "appDetailsUpdated"), posted)
        assertNull(shadowOf(splash.get()).nextStartedActivity)
    }
}
