/*
 * Plays one live event's HLS stream with ExoPlayer and runs banner and interval interstitial ads
 * around it. The event arrives as a serializable intent extra. initPlayer builds or reuses the
 * player and restores the saved window, position and play state, and releasePlayer stores them
 * back. The API level chooses the lifecycle pair that drives them: onStart and onStop from N,
 * onResume and onPause below. Ad settings come from the shared appDetails, with AdMob tried first
 * and StartApp as the fallback for both banner and interstitial. A repeating CountDownTimer calls
 * handleIntervalAd each interval, and EventBus app-details updates start or cancel that timer.
 */
package com.pelrorex.livecricket.livegtv.ui.player

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.pelrorex.livecricket.livegtv.R
import com.pelrorex.livecricket.livegtv.repository.model.events.Event
import com.pelrorex.livecricket.livegtv.ui.DaggerActivity
import com.pelrorex.livecricket.livegtv.utils.AppConstants
import com.pelrorex.livecricket.livegtv.utils.MessageEvent
import com.pelrorex.livecricket.livegtv.utils.NotificationUtil
import com.pelrorex.livecricket.livegtv.utils.extensions.gone
import com.pelrorex.livecricket.livegtv.utils.extensions.visible
import com.startapp.sdk.ads.banner.Banner
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import kotlinx.android.synthetic.main.activity_player.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own ExoPlayer event listener and as the click listener for the full-screen frame
 * inside the player controls.
 */
class PlayerActivity : DaggerActivity(), Player.EventListener, View.OnClickListener {

    private val TAG = PlayerActivity::class.java.name
    private var mPlayer: SimpleExoPlayer? = null
    /**
     * These three fields are saved by releasePlayer and reapplied by initPlayer, so playback
     * resumes where it stopped after the player is rebuilt.
     */
    private var playWhenReady = true
    private var currentWindow = 0
    private var playbackPosition: Long = 0
    /**
     * Set only from the intent extra; initPlayer checks isInitialized and shows a toast instead of
     * playing when it is missing.
     */
    private lateinit var currentEvent: Event
    /**
     * Repeating interval-ad timer, created by startTimer; it exists only once interval ads have
     * been switched on at least once.
     */
    lateinit var countDownTimer: CountDownTimer
    private lateinit var fullScreenButton: ImageView

    /**
     * Tracks which of the two full-screen button states is showing; it starts out not locked to
     * landscape.
     */
    private var fullScreenMode = false

    /**
     * Held from a successful load until it is shown; handleIntervalAd treats non-null as ready to
     * show.
     */
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * StartApp fallback interstitial, created in onCreate and set to null when a StartApp load
     * fails.
     */
    private var startAppInterstitialAd: StartAppAd? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The button and its frame live inside the PlayerView's control layout, so they are looked
        // up through playerView.
        fullScreenButton = playerView.findViewById(R.id.ivExoFullScreen)
        val fullScreenLayout =
            playerView.findViewById<FrameLayout>(R.id.FlFullScreenButton)
        fullScreenLayout.setOnClickListener(this)

        MobileAds.initialize(this)
        StartAppSDK.init(this, AppConstants.sharedObjectEventResponseData.appDetails?.startAppId.toString(), false)
        startAppInterstitialAd = StartAppAd(this)
        loadBannerAd()

        AppConstants.isPlayerScreenActive = true
        // Without the extra, currentEvent stays uninitialized and every initPlayer call shows the
        // toast instead.
        if (intent != null && intent.hasExtra(AppConstants.KEY_INTENT_DATA)) {
            currentEvent = intent.getSerializableExtra(AppConstants.KEY_INTENT_DATA) as Event
        }
        // The timer starts here only if interval ads are on at creation; onMessageEvent can start
        // it later.
        if (AppConstants.sharedObjectEventResponseData.appDetails?.isAdsInterval == true) {
            loadInterstitialAd()
            startTimer()
        }
    }

    private fun initPlayer() {
        if (::currentEvent.isInitialized) {
            // An existing player is reused. On N and above, onStart builds it and onResume skips
            // initPlayer while mPlayer is non-null.
            if (mPlayer == null) {
                val trackSelector = DefaultTrackSelector(this)
                // Caps the selected video track at SD size, whatever higher renditions the stream
                // offers.
                trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSizeSd())

                mPlayer = SimpleExoPlayer.Builder(this)
                    .setTrackSelector(trackSelector)
                    .build()
            }
            playerView.player = mPlayer

            // The item is declared as HLS, so the player picks its HLS source from the MIME type
            // rather than the URL.
            val mediaItem = MediaItem.Builder()
                .setUri(currentEvent.sdVideoSecuredUrl)
                .setMimeType(MimeTypes.APPLICATION_M3U8)
                .build()
            mPlayer!!.setMediaItem(mediaItem)
            mPlayer!!.playWhenReady = playWhenReady
            // Restores the state saved by releasePlayer; on the first run this is window 0 at
            // position 0 with autoplay on.
            mPlayer!!.seekTo(currentWindow, playbackPosition)
            // The listener drives the progress bar; releasePlayer removes it before release.
            mPlayer!!.addListener(this)
            mPlayer!!.prepare()
        } else {
            NotificationUtil.showCustomToast(
                this,
                "Server facing problem please retry or change"
            )
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            // From N the player lives between onStart and onStop, because in multi-window mode a
            // started activity can be visible without being resumed.
            if (Util.SDK_INT >= Build.VERSION_CODES.N) {
                initPlayer()
            }
            // Both calls share one try block, so an exception from initPlayer also skips this
            // EventBus registration.
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        try {
            super.onResume()
            hideSystemUi()
            // Below N, the player is rebuilt here after onPause released it. On N and above, this
            // runs only if onStart left no player, for example when currentEvent is missing, and
            // then the toast shows again.
            if (Util.SDK_INT < Build.VERSION_CODES.N || mPlayer == null) {
                initPlayer()
            }
            // CountDownTimer.start restarts the countdown from the full interval, so each return
            // to the screen resets the wait for the next interval ad.
            resumeTime()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onPause() {
        super.onPause()
        // Mirrors onResume: below N the player is released on pause, not on stop.
        if (Util.SDK_INT < Build.VERSION_CODES.N) {
            releasePlayer()
        }
        // cancelTime stops the timer only when interval ads are switched off, so with them on the
        // timer keeps running while the screen is paused.
        cancelTime()
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT >= Build.VERSION_CODES.N) {
            releasePlayer()
        }
        cancelTime()
    }

    @SuppressLint("InlinedApi")
    private fun hideSystemUi() {
        // Hides the status and navigation bars; immersive sticky lets a swipe show them briefly
        // before they hide again.
        playerView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    private fun releasePlayer() {
        try {
            // The early return makes a second release do nothing and keeps the saved position, for
            // example onBackPressed followed by onStop.
            if (mPlayer == null) {
                return
            }
            playWhenReady = mPlayer!!.playWhenReady
            playbackPosition = mPlayer!!.currentPosition
            currentWindow = mPlayer!!.currentWindowIndex
            mPlayer!!.removeListener(this)
            mPlayer!!.release()
            // Nulling the field tells onResume that a new player must be built.
            mPlayer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Buffering shows the spinner and ready or ended hide it; the idle state leaves it as it
        // was.
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                progressBar.visibility = View.VISIBLE
            }
            Player.STATE_READY, Player.STATE_ENDED -> {
                progressBar.visibility = View.INVISIBLE
            }
        }
    }

    override fun onClick(v: View?) {
        try {
            if (v?.id == R.id.FlFullScreenButton) {
                // Entering locks landscape and swaps to the exit icon; leaving hands orientation
                // back to the system and restores the enter icon.
                if (fullScreenMode) {
                    fullScreenButton.setImageResource(R.drawable.exo_icon_fullscreen_enter)
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    fullScreenMode = false
                } else {
                    fullScreenButton.setImageResource(R.drawable.exo_icon_fullscreen_exit)
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    fullScreenMode = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadBannerAd() {
        try {
            val adRequest: AdRequest = AdRequest.Builder().build()
            val adView = AdView(this)
            adView.adSize =
                AdSize.BANNER
            adView.adUnitId =
                AppConstants.sharedObjectEventResponseData.appDetails?.admobAds!![1].adUId.toString()
            bannerAdHostedViewPlayerScreen.addView(adView)
            adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("Banner_error", adError.toString())
                    // The StartApp banner goes into the same container only when the StartApp
                    // fallback is enabled.
                    if (AppConstants.sharedObjectEventResponseData.appDetails?.isStartAppAdsShow == true)
                        loaStartAppBannerAd()
                }

                override fun onAdClicked() {
                }

                override fun onAdClosed() {
                }

                override fun onAdOpened() {
                }
            }

            Log.d("Banner_error", adView.adUnitId)
            adView.loadAd(adRequest)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * super is not called; finish ends the activity. On N and above the release happens here, so
     * the later onStop release returns early.
     */
    override fun onBackPressed() {
        if (Util.SDK_INT >= Build.VERSION_CODES.N) {
            releasePlayer()
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the flag that onCreate set, once this screen is destroyed.
        AppConstants.isPlayerScreenActive = false
        EventBus.getDefault().unregister(this)
        // Unlike cancelTime, this stops the timer whatever appDetails says: it must not outlive the
        // screen and go on asking for interstitials for a destroyed activity.
        if (::countDownTimer.isInitialized) countDownTimer.cancel()
    }

    private fun startTimer() {
        try {
            // Cancels the timer this one replaces: left running, it would keep firing and restart
            // the new one from its onFinish, so cancelTime could not stop interval ads.
            if (::countDownTimer.isInitialized) countDownTimer.cancel()
            // adsIntervalTime is in minutes: 5 gives 5 × 60000 = 300000 ms. A null appDetails or
            // interval throws at !! and is caught, leaving the old timer cancelled and no new one.
            val timerInMillis: Long =
                ((AppConstants.sharedObjectEventResponseData.appDetails?.adsIntervalTime?.toLong())!! * 60000)
            countDownTimer = object : CountDownTimer(
                timerInMillis,
                1000
            ) {
                override fun onFinish() {
                    Log.d("TIMER", "RUN")
                    handleIntervalAd()
                    // Cancelling and then starting restarts the same timer for another full
                    // interval, so it repeats until it is cancelled elsewhere.
                    countDownTimer.cancel()
                    countDownTimer.start()
                }

                override fun onTick(millisUntilFinished: Long) {

                }
            }.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun cancelTime() {
        try {
            // Acts only when appDetails exists and interval ads are explicitly off; with them on,
            // or with appDetails null, the timer keeps running.
            if (AppConstants.sharedObjectEventResponseData.appDetails?.isAdsInterval == false && ::countDownTimer.isInitialized) {
                countDownTimer.cancel()
                Log.d("TIMER", "CANCEL")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun resumeTime() {
        try {
            // Needs a timer from startTimer; without one, nothing runs until an app-details update
            // starts it.
            if (AppConstants.sharedObjectEventResponseData.appDetails?.isAdsInterval == true && ::countDownTimer.isInitialized) {
                Log.d("TIMER", "RUN")
                countDownTimer.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        try {
            // Updates are ignored while the activity is finishing, so no timer is started for a
            // closing screen.
            if (!isFinishing &&
                messageEvent.eventType == AppConstants.APP_DETAILS_UPDATED
            ) {
                if (AppConstants.sharedObjectEventResponseData.appDetails?.isAdsInterval == true) {
                    // Each call replaces countDownTimer, cancelling the one before.
                    startTimer()
                } else {
                    cancelTime()
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

    }

    private fun loadInterstitialAd() {
        try {
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(
                this,
                AppConstants.sharedObjectEventResponseData.appDetails?.admobAds!![3].adUId.toString(),
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        // On failure the StartApp interstitial is loaded when enabled, so the next
                        // interval can show it instead.
                        mInterstitialAd = null
                        if (AppConstants.sharedObjectEventResponseData.appDetails?.isStartAppAdsShow == true)
                            loadStartAppInterstitialAd()
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        mInterstitialAd = interstitialAd
                        // The load is asynchronous, so the callback goes on the ad just loaded.
                        interstitialAd.fullScreenContentCallback =
                            object : FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                }

                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    // Called when fullscreen content failed to show.

                                }

                                // Clearing the reference once the ad is shown keeps it from being
                                // shown twice; handleIntervalAd starts a replacement load right
                                // after show.
                                override fun onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    mInterstitialAd = null
                                }
                            }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleIntervalAd() {
        try {
            // The order of preference is a loaded AdMob ad, then a ready StartApp ad. Every branch
            // starts a fresh AdMob load, so the next interval may have one.
            if (mInterstitialAd != null) {
                mInterstitialAd?.show(this)
                loadInterstitialAd()
            } else if (startAppInterstitialAd != null) {
                // A StartApp ad that exists but has not finished loading is skipped for this
                // interval.
                if (startAppInterstitialAd!!.isReady) {
                    showStartAppInterstitialAd()
                    loadInterstitialAd()
                } else {
                    loadInterstitialAd()
                }
            } else {
                loadInterstitialAd()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loaStartAppBannerAd() {
        try {
            // isStartAppOnline true asks for live ads; false, or a missing appDetails, turns on
            // StartApp test ads.
            if (AppConstants.sharedObjectEventResponseData.appDetails?.isStartAppOnline == true)
                StartAppSDK.setTestAdsEnabled(false)
            else
                StartAppSDK.setTestAdsEnabled(true)

            val startAppBanner = Banner(this)
            // The StartApp banner is added to the same container as the AdMob banner, whose AdView
            // stays in it.
            bannerAdHostedViewPlayerScreen.addView(startAppBanner)
            startAppBanner.loadAd()
            startAppBanner.showBanner()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadStartAppInterstitialAd() {
        try {
            if (AppConstants.sharedObjectEventResponseData.appDetails?.isStartAppOnline == true)
                StartAppSDK.setTestAdsEnabled(false)
            else
                StartAppSDK.setTestAdsEnabled(true)

            // Recreated here if an earlier failed load nulled it.
            if (startAppInterstitialAd == null) startAppInterstitialAd = StartAppAd(this)
            startAppInterstitialAd!!.loadAd(object : AdEventListener {
                override fun onReceiveAd(ad: Ad) {
                    Log.d("START_APP", "RECEIVED")
                }

                // Only success and failure are logged; the ad's readiness is checked later through
                // isReady in handleIntervalAd.
                override fun onFailedToReceiveAd(ad: Ad?) {
                    // Nulling the StartApp ad on failure makes later intervals skip the StartApp
                    // branch in handleIntervalAd until the next load makes a new one.
                    startAppInterstitialAd = null
                    Log.d("START_APP", "FAILED TO RECEIVE")
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showStartAppInterstitialAd() {
        try {
            // If a failed load has nulled the ad in the meantime, the safe call shows nothing.
            startAppInterstitialAd?.showAd(object : AdDisplayListener {
                override fun adHidden(ad: Ad) {
                    Log.d("START_APP", "CLOSED")
                }

                override fun adDisplayed(ad: Ad) {

                }

                override fun adClicked(ad: Ad) {

                }

                override fun adNotDisplayed(ad: Ad) {

                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape stretches the video to fill the view and hides the banner; portrait fits
            // the video in the view and shows the banner again.
            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            bannerAdHostedViewPlayerScreen.gone()

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            bannerAdHostedViewPlayerScreen.visible()

        }
    }
}
