/*
 * Runs the home screen: four tappable rows (watch live, more apps, rate, share) each record a
 * PossibleFlows value, check connectivity, and then either show a ready interstitial ad or run the
 * flow at once. Google ads are tried first, and StartApp ads are loaded as a fallback only when a
 * Google load fails and appDetails.isStartAppAdsShow is true. Shared state is mInterstitialAd,
 * startAppInterstitialAd and currentFlow. When an ad is shown, the flow runs later from that ad's
 * dismiss or failed-show callback, so currentFlow must already be set by onClick before any path
 * reaches moveToEventsScreen.
 */
package com.pelrorex.livecricket.livegtv.ui.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController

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
import com.pelrorex.livecricket.livegtv.di.base.Injectable
import com.pelrorex.livecricket.livegtv.ui.BaseFragment
import com.pelrorex.livecricket.livegtv.ui.chanels.ChanelsViewModel
import com.pelrorex.livecricket.livegtv.utils.AppConstants
import com.pelrorex.livecricket.livegtv.utils.ConnectivityUtil
import com.pelrorex.livecricket.livegtv.utils.NotificationUtil
import com.startapp.sdk.ads.banner.Banner
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import com.startapp.sdk.adsbase.adlisteners.AdEventListener

import javax.inject.Inject

/**
 * The fragment is itself the click listener for all four rows, and onClick dispatches by view id.
 */
class HomeFragment : BaseFragment(), Injectable, View.OnClickListener {

    /**
     * Read in onCreateView to build the ViewModel, so it must be injected before the view is
     * created.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: ChanelsViewModel
    /**
     * Non-null means a Google interstitial has loaded and has not yet been shown. It is cleared
     * when a load fails and when the ad goes full screen, so the same ad is never offered twice.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private lateinit var thisView: View

    /**
     * Created in onCreateView, set to null after a failed StartApp load, and recreated on demand
     * by loadStartAppInterstitialAd.
     */
    private var startAppInterstitialAd: StartAppAd? = null

    /**
     * Set by onClick before the connectivity check and read by moveToEventsScreen, possibly much
     * later from an ad callback.
     */
    private lateinit var currentFlow: PossibleFlows

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept in thisView because the banner loaders later look up bannerAdHostedView on it.
        thisView = inflater.inflate(R.layout.fragment_home, container, false)
        viewModel = ViewModelProvider(
            this,
            viewModelFactory
        )[ChanelsViewModel::class.java]

        // Initializing Mobile Ads
        MobileAds.initialize(requireActivity())

        // Initializing StartApp Ads
        StartAppSDK.init(
            requireActivity(),
            AppConstants.sharedObjectEventResponseData.appDetails?.startAppId.toString(),
            false
        )

        // Creating interstitial instance for StartApp
        startAppInterstitialAd = StartAppAd(requireActivity())

        // All four rows share this fragment as their listener; any other id reaching onClick is
        // ignored.
        thisView.findViewById<RelativeLayout>(R.id.rlWatchLive).setOnClickListener(this)
        thisView.findViewById<RelativeLayout>(R.id.rlMoreApps).setOnClickListener(this)
        thisView.findViewById<RelativeLayout>(R.id.rlRateApp).setOnClickListener(this)
        thisView.findViewById<RelativeLayout>(R.id.rlShareApp).setOnClickListener(this)

        // The interstitial is preloaded here so it may be ready by the first tap; otherwise that
        // tap falls through to running the flow directly.
        loadBannerAd()
        loadInterstitialAd()
        loadImportantDataAndComponents()

        return thisView
    }

    /**
     * Picks one of three outcomes: show the Google ad, show the StartApp ad, or run the flow now.
     * In both ad branches the flow is not run here but from the ad's close or failure callback.
     * Any exception is only logged, so the tap then does nothing.
     */
    private fun handleClickListener() {
        try {
            Log.d("CLICK_ISSUE", "CLICKED")
            when {
                mInterstitialAd != null -> {
                    Log.d("CLICK_ISSUE", "GOOGLE LOADED")
                    mInterstitialAd?.show(requireActivity())
                    // Called right after show(), so this reload runs while the current ad is on
                    // screen; the ad it loads gets its own callback.
                    loadInterstitialAd()
                }
                // Comparing with true also covers a null instance, which happens after a failed
                // StartApp load.
                startAppInterstitialAd?.isReady == true -> {
                    Log.d("CLICK_ISSUE", "STARTAPP LOADED")
                    showStartAppInterstitialAd()
                    loadInterstitialAd()
                }
                else -> {
                    // No ad is ready, so the tap runs its flow with no ad.
                    moveToEventsScreen()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("CLICK_ISSUE", "EXCEPTION")
        }
    }

    /**
     * With no connection, the lambda given to the dialog re-enters this method, so each retry
     * repeats the check before anything proceeds.
     */
    private fun checkInternetAndMoveNext() {
        if (ConnectivityUtil.isConnected(requireActivity().applicationContext)) {
            handleClickListener()
        } else {
            NotificationUtil.showDialog(
                requireContext(),
                R.drawable.app_icon,
                getString(R.string.str_alert),
                getString(R.string.str_no_internet),
                getString(R.string.str_retry),
                getString(R.string.str_cancel),
                { checkInternetAndMoveNext() }
            )
        }
    }

    /**
     * Only warns when offline and loads nothing itself; the dialog's lambda repeats this same
     * check.
     */
    private fun loadImportantDataAndComponents() {
        try {
            if (!ConnectivityUtil.isConnected(requireActivity().applicationContext)) {
                NotificationUtil.showDialog(
                    requireContext(),
                    R.drawable.app_icon,
                    getString(R.string.str_alert),
                    getString(R.string.str_no_internet),
                    getString(R.string.str_retry),
                    getString(R.string.str_cancel),
                    { loadImportantDataAndComponents() }
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds a Google banner to bannerAdHostedView and loads it. If that load fails, a StartApp
     * banner is added to the same frame. A null admobAds list (the !! operator) or a list with
     * fewer than five entries throws here and is caught, leaving no banner at all.
     */
    private fun loadBannerAd() {
        try {
            // For Google Banner Ad
            val adRequest = AdRequest.Builder().build()
            val adView = AdView(requireActivity())
            adView.adSize = AdSize.BANNER
            adView.adUnitId =
                AppConstants.sharedObjectEventResponseData.appDetails?.admobAds!![4].adUId.toString()
            thisView.findViewById<FrameLayout>(R.id.bannerAdHostedView)
                .addView(adView)

            adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                }

                // This is the only route to the StartApp banner, and it is taken only when the
                // config flag is exactly true, so a null appDetails gives no fallback.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Code to be executed when an ad request fails.
                    Log.d("Banner_error", adError.toString())
                    if (AppConstants.sharedObjectEventResponseData.appDetails?.isStartAppAdsShow == true) {
                        // Load StartApp Banner.
                        loaStartAppBannerAd()
                    }
                }

                override fun onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }

                override fun onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                }

                override fun onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                }
            }
            Log.d("Banner_error", adView.adUnitId)
            // The listener is attached before this call so no load result is missed.
            adView.loadAd(adRequest)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads the Google interstitial from the admobAds entry at index 5. The loaded ad is stored in
     * mInterstitialAd, and its full-screen callback runs the pending flow. Missing config throws
     * and is caught, leaving no ad.
     */
    private fun loadInterstitialAd() {
        try {
            // For Google Interstitial Ad
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(requireContext(),
                AppConstants.sharedObjectEventResponseData.appDetails?.admobAds!![5].adUId.toString(),
                adRequest,
                object : InterstitialAdLoadCallback() {
                    // Clearing mInterstitialAd sends the next tap to the StartApp branch or to the
                    // direct flow.
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        mInterstitialAd = null
                        if (AppConstants.sharedObjectEventResponseData.appDetails?.isStartAppAdsShow == true) {
                            // Load StartApp Interstitial.
                            loadStartAppInterstitialAd()
                        }
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        // Storing the ad is what makes the next tap take the Google branch in
                        // handleClickListener.
                        mInterstitialAd = interstitialAd
                        // The load is asynchronous, so the callback goes on the ad just loaded;
                        // its dismissal then navigates.
                        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                moveToEventsScreen()
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                // Called when fullscreen content failed to show: the tap still
                                // runs its flow.
                                moveToEventsScreen()
                            }

                            override fun onAdShowedFullScreenContent() {
                                // Cleared as soon as the ad is on screen, so a tap after this will
                                // not try to show the same ad again.
                                mInterstitialAd = null
                            }
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Test ads are enabled unless isStartAppOnline is exactly true; a null appDetails therefore
     * gives test ads. The banner is added to the same frame that holds the failed Google banner.
     */
    private fun loaStartAppBannerAd() {
        try {
            if (AppConstants.sharedObjectEventResponseData.appDetails?.isStartAppOnline == true) {
                StartAppSDK.setTestAdsEnabled(false)
            } else {
                StartAppSDK.setTestAdsEnabled(true)
            }
            val banner = Banner(requireActivity())
            thisView.findViewById<FrameLayout>(R.id.bannerAdHostedView)
                .addView(banner)
            banner.loadAd()
            banner.showBanner()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same online and test-ad rule as the banner. The instance is recreated here if a
     * prior failure nulled it, so each fallback load has an object to fill.
     */
    private fun loadStartAppInterstitialAd() {
        try {
            if (AppConstants.sharedObjectEventResponseData.appDetails?.isStartAppOnline == true) {
                StartAppSDK.setTestAdsEnabled(false)
            } else {
                StartAppSDK.setTestAdsEnabled(true)
            }
            if (startAppInterstitialAd == null) startAppInterstitialAd = StartAppAd(requireActivity())
            startAppInterstitialAd!!.loadAd(object : AdEventListener {

                // A received ad only shows up through isReady; nothing else changes here.
                override fun onReceiveAd(ad: Ad) {
                    Log.d("START_APP", "RECEIVED")
                }

                override fun onFailedToReceiveAd(ad: Ad?) {
                    // After a failed load the instance is dropped, so the isReady check skips
                    // StartApp until the next load makes a new one.
                    startAppInterstitialAd = null
                    Log.d("START_APP", "FAILED TO RECEIVE")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The flow runs from adHidden or adNotDisplayed, so the user reaches it whether or not the ad
     * appears.
     */
    private fun showStartAppInterstitialAd() {
        try {
            startAppInterstitialAd?.showAd(object : com.startapp.sdk.adsbase.adlisteners.AdDisplayListener {
                override fun adHidden(ad: Ad) {
                    Log.d("START_APP", "CLOSED")
                    moveToEventsScreen()
                }

                override fun adDisplayed(ad: Ad) {
                    // Code to be invoked when the ad is displayed on the screen.
                }

                override fun adClicked(ad: Ad) {
                    // Code to be invoked when the ad is clicked.
                }

                override fun adNotDisplayed(ad: Ad) {
                    // Code to be invoked when the ad is not displayed on the screen: the tap
                    // still runs its flow.
                    moveToEventsScreen()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each branch sets currentFlow first, because the check that follows may end in an ad callback
     * that reads it.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.rlWatchLive -> {
                currentFlow = PossibleFlows.WATCH_LIVE
                checkInternetAndMoveNext()
            }
            R.id.rlMoreApps -> {
                currentFlow = PossibleFlows.MORE_APP
                checkInternetAndMoveNext()
            }
            R.id.rlRateApp -> {
                currentFlow = PossibleFlows.RATE_APP
                checkInternetAndMoveNext()
            }
            R.id.rlShareApp -> {
                currentFlow = PossibleFlows.SHARE_APP
                checkInternetAndMoveNext()
            }
        }
    }

    /**
     * Runs the action for currentFlow. The when covers every enum value, and any exception is only
     * logged.
     */
    private fun moveToEventsScreen() {
        try {
            when (currentFlow) {
                PossibleFlows.WATCH_LIVE -> {
                    // The action is defined from the home destination, so navigation only happens
                    // while home is current. A second callback after leaving home then does
                    // nothing.
                    if (findNavController().currentDestination != null && findNavController().currentDestination?.id == R.id.nav_home) {
                        findNavController().navigate(R.id.action_home_fragment__to_event_fragment)
                    }
                }
                PossibleFlows.RATE_APP -> rateApp()
                PossibleFlows.SHARE_APP -> shareApp()
                PossibleFlows.MORE_APP -> openMore()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a plain-text share intent with the store link and no chooser. If no app can handle it,
     * the exception is caught and nothing happens.
     */
    private fun shareApp() {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            val appUrl =
                "https://play.google.com/store/apps/details?id=com.pelrorex.livecricket.livegtv"
            intent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: $appUrl")
            intent.type = "text/plain"
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the store page with a generic VIEW intent; a failure to start is caught and only
     * logged.
     */
    private fun rateApp() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.pelrorex.livecricket.livegtv")
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tries the market scheme search for the publisher name first. Only ActivityNotFoundException
     * leads to the web fallback.
     */
    private fun openMore() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:" + getString(R.string.dev_account_name_string))
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            // if Google Play is not installed
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/developer?id=" + getString(R.string.dev_account_name_string))
                )
            )
        }
    }

    private fun getNavigationController(): NavController {
        // Throws when the container holds no NavHostFragment.
        return (requireActivity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment).navController
    }

    /**
     * Records which row was tapped, so moveToEventsScreen can act on it after any ad in between.
     */
    enum class PossibleFlows {
        WATCH_LIVE,
        RATE_APP,
        SHARE_APP,
        MORE_APP
    }
}
