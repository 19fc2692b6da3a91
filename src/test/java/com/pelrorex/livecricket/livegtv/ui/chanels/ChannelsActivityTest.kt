/*
 * Robolectric tests of ChannelsActivity against the app's Room news table and the HTTP base URL
 * setting. A test may first write two rows straight into the database file the app opens, then
 * launches the activity with a country key and reads back the titles the list actually binds.
 * Together they check that fresh articles replace the stored ones, and that being offline, an
 * empty answer or a failed call leaves the stored rows showing, newest first.
 */
package com.pelrorex.livecricket.livegtv.ui.chanels

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.room.Room
import com.pelrorex.livecricket.livegtv.R
import com.pelrorex.livecricket.livegtv.di.modules.AppModule
import com.pelrorex.livecricket.livegtv.repository.db.AppDatabase
import com.pelrorex.livecricket.livegtv.repository.model.news.News
import com.pelrorex.livecricket.livegtv.stubs.AppHost
import com.pelrorex.livecricket.livegtv.utils.AppConstants
import com.pelrorex.livecricket.livegtv.utils.widget.CompleteRecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.ServerSocket

class ChannelsActivityTest : AppHost() {

    private val app get() = RuntimeEnvironment.getApplication()
    private val built = mutableListOf<ActivityController<ChannelsActivity>>()
    private val stored = listOf("Stored older", "Stored newer")

    @After
    fun tearDown() {
        built.forEach { it.close() }
        // Points the base URL back at server.baseUrl(), undoing the change made by the failed-call
        // test.
        System.setProperty(AppModule.BASE_URL_SETTING, server.baseUrl())
    }

    private fun open(country: String): ChannelsActivity {
        val intent = Intent(app, ChannelsActivity::class.java).putExtra(AppConstants.KEY_INTENT_DATA, country)
        return Robolectric.buildActivity(ChannelsActivity::class.java, intent).also { built += it }.setup().get().also { settle() }
    }

    private fun ChannelsActivity.titles(): List<String> {
        val list = findViewById<CompleteRecyclerView>(R.id.rvNewsArticles).recyclerView
        // A RecyclerView creates its child rows only during layout, so the list is measured and
        // laid out at a fixed 1080 by 1920 before its children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvNewsItemTitle).text.toString() }
    }

    /** Puts two rows into the app's news table (the same database file the app opens). */
    private fun storeRows() {
        val db = Room.databaseBuilder(app, AppDatabase::class.java, "livegtv.db").allowMainThreadQueries().build()
        // Row i gets a publish time one day after row i - 1, so "Stored newer" is the later of the
        // two and stored.reversed() is the expected newest-first order.
        db.newsArticlesDao().insertArticles(stored.mapIndexed { i, title -> News(title = title, publishedAt = "2026-01-0${i + 1}T00:00:00Z") })
        db.close()
    }

    @Test
    fun showsTheCountrysArticlesNewestFirstInPlaceOfTheStoredOnes() {
        storeRows()
        assertEquals(
            listOf("Young pacer picked for the Test squad", "Pujara-style grind saves the day in Chennai",
                "Spinners share eight wickets on a turning pitch"),
            open("in").titles())
    }

    @Test
    fun offlineItShowsOnlyTheStoredRows() {
        storeRows()
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        assertEquals(stored.reversed(), open("in").titles())
    }

    @Test
    fun anEmptyAnswerKeepsTheStoredRows() {
        storeRows()
        // The "xx" key is expected to return no articles, and that empty answer must not wipe the
        // stored rows.
        assertEquals(stored.reversed(), open("xx").titles())
    }

    @Test
    fun aFailedCallReportsItsErrorAndShowsTheStoredRows() {
        // Binding a socket on port 0 and closing it at once yields a port the OS just handed out
        // with nothing listening, so connecting there fails and the toast must name that port.
        val closedPort = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { it.localPort }
        System.setProperty(AppModule.BASE_URL_SETTING, "http://127.0.0.1:$closedPort/")
        storeRows()
        val activity = open("in")
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("$closedPort"))
        assertEquals(stored.reversed(), activity.titles())
    }
}
