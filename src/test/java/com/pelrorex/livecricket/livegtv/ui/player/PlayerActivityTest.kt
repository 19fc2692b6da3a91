/*
 * Robolectric tests of PlayerActivity's ExoPlayer setup and screen behaviour. Before each test
 * AppDetails from stubs/data/firebase.json are put into the shared AppConstants data, and the
 * activity is started with an optional Event in the intentData extra. Cases cover HLS playback
 * from the server with a buffering spinner, resuming after stop and releasing on back, the
 * no-event toast, the full-screen toggle, banner and resize mode on rotation, and the interval
 * timer.
 */
package com.pelrorex.livecricket.livegtv.ui.player

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.pelrorex.livecricket.livegtv.R
import com.pelrorex.livecricket.livegtv.repository.model.events.AppDetails
import com.pelrorex.livecricket.livegtv.repository.model.events.Event
import com.pelrorex.livecricket.livegtv.stubs.AppHost
import com.pelrorex.livecricket.livegtv.utils.AppConstants
import com.pelrorex.livecricket.livegtv.utils.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

class PlayerActivityTest : AppHost() {

    private val sample: AppDetails = Gson().fromJson(
        JsonParser.parseString(File("stubs/data/firebase.json").readText()).asJsonObject["AppDetails"], AppDetails::class.java)
    private val built = mutableListOf<ActivityController<PlayerActivity>>()

    @Before
    fun sampleDetails() {
        AppConstants.sharedObjectEventResponseData.appDetails = sample
    }

    @After
    fun destroyBuilt() = built.filterNot { it.get().isDestroyed }.forEach { it.close() }

    private fun start(event: Event? = null): ActivityController<PlayerActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)
        // Without an event the extra is left out entirely, which is the case the no-event test
        // checks.
        event?.let { intent.putExtra("intentData", it) }
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).also { built += it }.setup()
    }

    /**
     * Each call builds a new Event whose secured URL points at an HLS playlist on the server.
     */
    private fun stream() = Event(sdVideoSecuredUrl = server.baseUrl() + "live/indaus/index.m3u8")

    private val PlayerActivity.player get() = findViewById<PlayerView>(R.id.playerView).player!!
    private val PlayerActivity.spinner get() = findViewById<View>(R.id.progressBar)

    /** Lets looper time pass in small steps while ExoPlayer's own threads load, until the player reaches state. */
    private fun playUntil(player: Player, state: Int) {
        // Up to 1000 rounds of 10 ms looper time plus 10 ms of real sleep, about 10 seconds of
        // looper time before failing. The real sleep gives ExoPlayer's own threads time to post
        // their results back to the main looper.
        repeat(1000) {
            if (player.playbackState == state) return
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        fail("player in state ${player.playbackState}, not $state")
    }

    @Test
    fun playsTheChosenStreamAsHlsFromTheHostWithTheSpinnerWhileBuffering() {
        val activity = start(stream()).get()
        val player = activity.player
        // Right after setup the player is still buffering, so the spinner must already be visible
        // before playback reaches ready.
        assertEquals(Player.STATE_BUFFERING, player.playbackState)
        assertEquals(View.VISIBLE, activity.spinner.visibility)
        playUntil(player, Player.STATE_READY)
        // The loaded manifest's media playlist URI must equal the requested URL, showing the
        // stream was fetched from that address as HLS.
        assertEquals(stream().sdVideoSecuredUrl, (player.currentManifest as HlsManifest).mediaPlaylist.baseUri)
        assertEquals(View.INVISIBLE, activity.spinner.visibility)
        // Waiting for ENDED checks that the stream plays through to its end.
        playUntil(player, Player.STATE_ENDED)
    }

    @Test
    fun stopAndStartResumeWhereItStoppedAndBackReleasesThePlayer() {
        val controller = start(stream())
        val first = controller.get().player
        playUntil(first, Player.STATE_ENDED)
        val position = first.currentPosition

        // A full stop and start must build a new player rather than reuse the one from before, and
        // that player must seek back to the old position.
        controller.pause().stop().start().resume()
        val second = controller.get().player
        assertNotSame(first, second)
        // Once the playlist is in, ExoPlayer may move a seek at the very end to just before it.
        assertEquals(position.toDouble(), second.currentPosition.toDouble(), 10.0)

        controller.get().onBackPressed()
        assertTrue(controller.get().isFinishing)
        // Back must finish the activity and leave the second player idle.
        assertEquals(Player.STATE_IDLE, second.playbackState)
    }

    @Test
    fun withoutAnEventItBuildsNoPlayerAndSaysSo() {
        val activity = start().get()
        assertNull(activity.findViewById<PlayerView>(R.id.playerView).player)
        assertEquals("Server facing problem please retry or change", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fullScreenButtonTogglesLandscapeAndBack() {
        val activity = start().get()
        val button = activity.findViewById<View>(R.id.FlFullScreenButton)
        val icon = activity.findViewById<ImageView>(R.id.ivExoFullScreen)

        button.performClick()
        assertEquals(R.drawable.exo_icon_fullscreen_exit, shadowOf(icon.drawable).createdFromResId)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)

        button.performClick()
        assertEquals(R.drawable.exo_icon_fullscreen_enter, shadowOf(icon.drawable).createdFromResId)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
    }

    @Test
    fun rotationHidesTheBannerInLandscapeAndShowsItInPortrait() {
        val controller = start()
        val activity = controller.get()
        val banner = activity.findViewById<View>(R.id.bannerAdHostedViewPlayerScreen)
        val playerView = activity.findViewById<PlayerView>(R.id.playerView)

        RuntimeEnvironment.setQualifiers("+land")
        // Applying the new qualifiers through configurationChange must keep the same activity
        // instance, so the screen handles the rotation itself instead of being recreated.
        controller.configurationChange()
        assertSame(activity, controller.get())
        assertEquals(View.GONE, banner.visibility)
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, playerView.resizeMode)

        RuntimeEnvironment.setQualifiers("+port")
        controller.configurationChange()
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, playerView.resizeMode)
    }

    @Test
    fun intervalTimerFiresEachMinuteUntilTurnedOffOrTheScreenCloses() {
        fun interval(on: Boolean) {
            // copy keeps the sample details but turns interval ads on or off with an interval of
            // 1, which the test treats as one minute.
            AppConstants.sharedObjectEventResponseData.appDetails = sample.copy(isAdsInterval = on, adsIntervalTime = 1)
        }
        // Counts TIMER log lines that read RUN; counts are taken relative to before, since setup
        // may already have logged some.
        fun runs() = ShadowLog.getLogsForTag("TIMER").count { it.msg == "RUN" }
        fun minutes(n: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(n))
        fun update() = EventBus.getDefault().post(MessageEvent("appDetailsUpdated"))

        interval(true)
        val controller = start()
        val before = runs()
        minutes(1)
        assertEquals(before + 1, runs())
        minutes(1)
        assertEquals(before + 2, runs())

        // Posting an update while on, then turning the flag off and posting again, must stop the
        // timer: two more minutes add no runs.
        update()
        interval(false)
        update()
        minutes(2)
        assertEquals("fired after interval ads were turned off", before + 2, runs())

        interval(true)
        update()
        // With the timer switched back on, destroying the screen must also cancel it, so two more
        // minutes still add no runs.
        controller.pause().stop().destroy()
        minutes(2)
        assertEquals("fired after the screen was destroyed", before + 2, runs())
    }
}
