/*
 * Robolectric tests that drive the app from the launcher splash into MainActivity's home screen
 * and its events list, using AppTest's per-test database file and API base URL settings. home()
 * follows the splash into MainActivity, events() then taps the watch-live entry, and play() taps a
 * row and captures the Event handed to PlayerActivity. Cases cover the signed stream URL, an empty
 * list, reloading only on a new category version, a token error, offline retry dialogs and the
 * store links.
 */
package com.pelrorex.livecricket.livegtv.ui.home

import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.pelrorex.livecricket.livegtv.R
import com.pelrorex.livecricket.livegtv.repository.model.events.Event
import com.pelrorex.livecricket.livegtv.AppTest
import com.pelrorex.livecricket.livegtv.ui.events.EventsFragment
import com.pelrorex.livecricket.livegtv.ui.main.MainActivity
import com.pelrorex.livecricket.livegtv.ui.player.PlayerActivity
import com.pelrorex.livecricket.livegtv.ui.splash.SplashActivity
import com.pelrorex.livecricket.livegtv.utils.AppConstants
import com.pelrorex.livecricket.livegtv.utils.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.security.MessageDigest

class HomeAndEventsTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()
    private val shown = listOf("India vs Australia - 1st Test", "England vs South Africa - 2nd ODI")
    private val store = "play.google.com/store/apps/details?id=com.pelrorex.livecricket.livegtv"
    /**
     * Matches a signed URL: the plain URL, then a 40-digit lowercase hex hash, a 16-character
     * uppercase salt, and two decimal numbers that the tests read as the end time followed by the
     * start time.
     */
    private val signed = Regex("""(.+)\?token=([0-9a-f]{40})-([A-Z0-9]{16})-(\d+)-(\d+)""")

    /** The launcher's splash loads the data and opens MainActivity; the splash then stays stopped behind it. */
    private fun home(): MainActivity {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).also { opened += it }.setup()
        settle()
        // Pausing and stopping the splash puts it behind MainActivity; both controllers go into
        // opened so AppTest closes them after the test.
        splash.pause().stop()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash.get()).nextStartedActivity).also { opened += it }
        return main.setup().get().also { settle() }
    }

    private fun events() = home().apply { tap(R.id.rlWatchLive) }

    private fun MainActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        settle()
    }

    private fun MainActivity.screen() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    private fun MainActivity.rows() = findViewById<RecyclerView>(R.id.recyclerview_events).let { list -> (0 until list.childCount).map { list.getChildAt(it) as TextView } }

    private fun MainActivity.names() = rows().map { it.text.toString() }

    /** Taps the row of that event and returns the Event sent to the player, if one was started. */
    private fun MainActivity.play(name: String): Event? {
        rows().first { it.text == name }.performClick()
        settle()
        // nextStartedActivity is consumed when read, so each call sees only the activity started
        // by its own tap; null means the tap started nothing.
        return shadowOf(this).nextStartedActivity?.let {
            assertEquals(PlayerActivity::class.java.name, it.component!!.className)
            it.getSerializableExtra("intentData") as Event
        }
    }


    private fun JsonObject.categoryVersion(version: Int) = getAsJsonObject("AppSettings").addProperty("categoryDatabaseVersion", version)


    /**
     * Hex SHA-1 of the text's ISO-8859-1 bytes, each byte as two lowercase digits, giving the
     * 40-digit form that signed matches.
     */
    private fun sha1(text: String) = MessageDigest.getInstance("SHA-1").digest(text.toByteArray(Charsets.ISO_8859_1)).joinToString("") { "%02x".format(it) }

    @Test
    fun watchLiveListsShownEventsAndTappingOnePlaysItSignedOrRaw() {
        val main = events()
        assertEquals(shown, main.names())

        val event = main.play(shown[0])!!
        assertEquals(shown[0], event.eventName)
        val (url, _, _, to2, to) = signed.matchEntire(event.sdVideoSecuredUrl!!)!!.destructured
        assertEquals(event.sdVideoUrl, url)
        // Group 4 (to2) is the end time and group 5 (to) the start time; the end must be exactly
        // 10800 seconds after the start.
        assertEquals(to.toLong() + 10800, to2.toLong())
        // The start time must lie about 300 seconds before now, within 60 seconds either way; for
        // example, with now at 10000 seconds any start from 9641 to 9759 passes.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - 300 - to.toLong()) < 60)

        val settings = AppConstants.sharedObjectEventResponseData.appSettings!!
        // Calling getSecuredUrl directly with a known id lets the test rebuild the hash from its
        // parts, using the auth keys the splash loaded into the shared settings.
        val again = (main.screen() as EventsFragment).getSecuredUrl(event.sdVideoUrl!!, "abc123", settings.appAuthKey1, settings.appAuthKey2)
        val (_, hash, salt, end, start) = signed.matchEntire(again)!!.destructured
        // The hashed text is "indaus", the id, start, end, both auth keys and the salt, joined in
        // that order with no separators.
        assertEquals(sha1("indaus" + "abc123" + start + end + "streamAuthKeyOne" + "streamAuthKeyTwo" + salt), hash)

        val raw = main.play(shown[1])!!
        assertEquals(raw.sdVideoUrl, raw.sdVideoSecuredUrl)
    }

    @Test
    fun emptyEventListShowsDataNotAvailable() {
        data { add("EventList", JsonArray()) }
        val main = events()
        assertEquals(app.getString(R.string.str_data_not_available), ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), main.names())
    }

    @Test
    fun savedEventListServesUntilCategoryVersionChangesThenReloads() {
        // The file handle is kept so the later writes change the same database this test's screens
        // read.
        val file = data { categoryVersion(2) }
        val main = events()
        assertEquals(shown, main.names())
        val renamed = fun JsonObject.() { getAsJsonArray("EventList")[0].asJsonObject.addProperty("eventName", "Renamed") }
        write(file) { categoryVersion(2); renamed() }
        // The first event is renamed while the version stays at 2; even with eventListUpdated
        // posted, the old names must still show, so the saved list is served.
        EventBus.getDefault().post(MessageEvent("eventListUpdated"))
        settle()
        assertEquals(shown, main.names())
        write(file) { categoryVersion(3); renamed() }
        // Raising the version to 3 is expected to trigger a reload on its own, with no event
        // posted, after which the renamed first event shows.
        settle()
        assertEquals(listOf("Renamed", shown[1]), main.names())
    }

    @Test
    fun tokenErrorShowsItsMessageAndStaysOnTheList() {
        // Pointing the API at a path under the server that answers not found makes the token
        // request fail, so no player starts and the progress bar ends up gone.
        System.setProperty("livegtv.api.base.url", server.baseUrl() + "missing/")
        val main = events()
        assertNull(main.play(shown[0]))
        assertEquals("not found", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, main.findViewById<View>(R.id.progressBar).visibility)
    }

    @Test
    fun offlineTapsAskAgainOnRetryUntilOnline() {
        val main = home()
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val online = manager.activeNetworkInfo
        // Cuts the network, taps, and checks the no-internet dialog. It then taps Retry while
        // still offline and expects a fresh dialog with the screen unchanged, and finally restores
        // the network and taps Retry again so the original action completes.
        fun offlineRetryThenOnline(waiting: () -> Boolean, tap: () -> Unit) {
            shadowOf(manager).setActiveNetworkInfo(null)
            tap()
            val first = dialog()
            assertEquals(app.getString(R.string.str_no_internet), first.findViewById<TextView>(android.R.id.message)!!.text.toString())
            first.getButton(BUTTON_POSITIVE).performClick()
            settle()
            assertNotSame(first, dialog())
            assertTrue(waiting())
            shadowOf(manager).setActiveNetworkInfo(online)
            dialog().getButton(BUTTON_POSITIVE).performClick()
            settle()
        }
        offlineRetryThenOnline({ main.screen() is HomeFragment }) { main.tap(R.id.rlWatchLive) }
        assertTrue(main.screen() is EventsFragment)
        for (row in 0..1) {
            // The same offline-retry cycle runs for each of the two rows; waiting only peeks, so
            // the next line still finds the started player.
            offlineRetryThenOnline({ shadowOf(main).peekNextStartedActivity() == null }) { main.rows()[row].performClick() }
            assertEquals(PlayerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun rateShareAndMoreAppsOpenTheStore() {
        val main = home()
        fun started(id: Int): Intent = main.tap(id).let { shadowOf(main).nextStartedActivity }
        // Rating opens the store page over http, sharing sends plain text ending in the https
        // link, and more apps opens a market search.
        assertEquals(Intent.ACTION_VIEW to "http://$store", started(R.id.rlRateApp).let { it.action to it.dataString })
        val share = started(R.id.rlShareApp)
        assertEquals(Intent.ACTION_SEND to "text/plain", share.action to share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://$store"))
        assertEquals(Intent.ACTION_VIEW to "market://search?q=pub:Pelrorex", started(R.id.rlMoreApps).let { it.action to it.dataString })
    }
}
