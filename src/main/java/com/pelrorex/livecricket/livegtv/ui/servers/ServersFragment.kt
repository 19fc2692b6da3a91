/*
 * Shows the list of stream servers for one schedule and hands a chosen server to the player
 * screen. The servers come either from a Firebase Realtime Database node or from an API call
 * through ServersViewModel, as AppSettings selects. Both paths refill the single serversList that
 * the adapter holds, with native ad rows spliced in when enabled. Loading starts from
 * onViewCreated or, when ADB is enabled, from the USB state receiver once it reports no USB
 * connection with ADB. A tap may first show an interstitial from one of several ad networks, whose
 * close callback resumes navigation directly or, for token servers, through an IP lookup and a
 * signed stream URL.
 */
package com.pelrorex.livecricket.livegtv.ui.servers

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.net.toUri
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bb.ServersAdapter
import bb.ServersFragmentArgs
import bb.ServersViewModel
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.MobileAds
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.pelrorex.livecricket.livegtv.R
import com.pelrorex.livecricket.livegtv.repository.model.NetworkResponse
import com.pelrorex.livecricket.livegtv.repository.model.appdetails.AppDetails
import com.pelrorex.livecricket.livegtv.repository.model.appdetails.SponsorAd
import com.pelrorex.livecricket.livegtv.repository.model.appsettings.AppSettings
import com.pelrorex.livecricket.livegtv.repository.model.servers.Servers
import com.pelrorex.livecricket.livegtv.repository.model.servers.ServersItem
import com.pelrorex.livecricket.livegtv.repository.model.servers.StreamToken
import com.pelrorex.livecricket.livegtv.utils.CommonEnums
import com.pelrorex.livecricket.livegtv.utils.CommonUtills
import com.pelrorex.livecricket.livegtv.utils.NotificationUtil
import com.pelrorex.livecricket.livegtv.utils.extensions.getPrefFloat
import com.pelrorex.livecricket.livegtv.utils.extensions.getPrefString
import com.pelrorex.livecricket.livegtv.utils.extensions.putPrefFloat
import com.pelrorex.livecricket.livegtv.utils.extensions.putPrefString
import com.startapp.sdk.ads.banner.Banner
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import db.AppLogger
import db.AppSignature
import db.FeatureFlags
import db.LogUtil
import db.NetworkChecker
import db.StringDecryptor
import db.StringTable
import db.ToastUtil
import eb.TimeUtils
import fb.ViewUtils
import h6.AdRequest
import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import oa.ServersBinding
import s9.d_2
import ta.BaseFragment
import va.SharedViewModel

/**
 * Keeps its root view in rootView, so returning to this fragment reuses the same view and skips a
 * second inflate, observer setup and data load. Much state lives in lateinit fields filled by
 * readNavArgs, the observers and a server tap, and several methods check isInitialized before
 * using them.
 */
class ServersFragment : BaseFragment() {
    /**
     * Points at the Servers/<scheduleId> node; set by initFirebase and used only when that
     * succeeded, which loadFirebaseServers and onDestroy check.
     */
    private lateinit var serversDbRefrence: DatabaseReference
    /**
     * Set by the adapter's item click before any ad or navigation path runs; the ad close
     * callbacks read it later, so it always refers to the most recently tapped server.
     */
    private lateinit var currentSelectedServer: ServersItem
    /**
     * Non-null after the first onViewCreated; onCreateView and onViewCreated both return early
     * once it is set.
     */
    private var rootView: View? = null
    private lateinit var sharedViewModel: SharedViewModel
    /**
     * Set when an error dialog could not be shown because another destination was on top; while it
     * is true, onResume shows that dialog instead of running the version check.
     */
    private var hasApiError: Boolean = false
    private var pendingIntent: Intent? = null
    /**
     * Tracks whether usbStateReceiver is registered, so unregisterUsbReceiver never unregisters a
     * receiver that is not registered, which Android rejects with an IllegalArgumentException.
     */
    private var receiverRegistered: Boolean = false
    private lateinit var topHeaderTitle: String
    /**
     * True between a successful Unity interstitial load and the next show start, show failure or
     * show completion; the item click picks the Unity branch only while it is true.
     */
    var unityAdLoaded: Boolean = false

    /**
     * View binding, read with !! throughout, so every such call assumes the view has been created.
     */
    private var binding: ServersBinding? = null

    private lateinit var serversAdapter: ServersAdapter
    /**
     * Index into appDetails.admobAds whose entry supplies the native ad unit id and its on/off
     * flag, so native rows appear only when that list has more than 12 entries.
     */
    private val adItemIndex: Int = 12
    private var currentPage: Int = 1
    /**
     * The same list instance is handed to ServersAdapter; both load paths clear and refill it in
     * place, so the adapter sees new data after notifyDataSetChanged without being recreated.
     */
    private var serversList: ArrayList<ServersItem> = ArrayList()

    /**
     * Answers whether the AdMob entry at index is switched on. Example: with four entries, index 8
     * gives false because 4 <= 8, while index 3 returns entry 3's isAdShow, with null read as
     * false. A null admobAds list throws at the !!.
     */
    private fun shouldShowAdmob(index: Int): Boolean {
        val size = appDetails.admobAds?.size!!
        if (size <= index) return false
        val isAdShow = appDetails.admobAds!![index].isAdShow
        return isAdShow ?: false
    }

    /**
     * Starts the ad SDKs and the first data load, and the order matters. startAppAd is created
     * before loadStartAppBannerOrAd, which may call loadStartAppInterstitial with startAppAd!!.
     * initFirebase runs before loadImportantDataAndComponents so serversDbRefrence exists when the
     * Firebase path is taken. Called from onViewCreated, or from the USB receiver while
     * serversList is still empty.
     */
    private fun initAdsAndLoadData() {
        MobileAds.initialize(requireActivity())
        // StartApp is initialised only when an app id is configured; the callback passed to
        // setCallback is empty.
        appDetails.startAppId?.let { appId ->
            StartAppSDK.initParams(requireActivity(), appId).setCallback {
            }.init()
        }
        // Records a StartApp consent entry stamped with the current time and the value false.
        StartAppSDK.setUserConsent(
            requireActivity(),
            "pas",
            System.currentTimeMillis(),
            false,
        )
        startAppAd = StartAppAd(requireActivity())
        setupHeaderTitle()
        setupHeaderClickListeners()
        loadBannerAds()
        loadStartAppBannerOrAd()
        initFirebase()
        loadImportantDataAndComponents()
    }

    /**
     * Height in pixels for the sponsor image, since LayoutParams sizes are in pixels.
     */
    private val sponsorAdHeight: Int = 170

    /**
     * Fills bannerContainer with one banner, chosen in this order: an enabled sponsor ad at
     * firstAdPosition, then AdMob when its entry at that position is on, then StartApp, then Unity
     * if its SDK is initialised. Clearing the container first keeps repeated calls from stacking
     * banners.
     */
    private fun loadBannerAds() {
        binding!!.bannerContainer.removeAllViews()
        if (appDetails.isSponsorAdsShow == true) {
            // A null sponsorAds list throws at the !!; a list of three or fewer entries skips the
            // sponsor and falls through to the ad networks below.
            if (appDetails.sponsorAds?.size!! > firstAdPosition) {
                if (appDetails.sponsorAds!![firstAdPosition].isAdShow == true) {
                    showSponsorAd(appDetails.sponsorAds!![firstAdPosition])
                    // Returning here keeps any network banner from being added under the sponsor
                    // image.
                    return
                }
            }
        }
        if (appDetails.isAdmobAdsShow == true && shouldShowAdmob(firstAdPosition)) {
            loadAdmobBanner()
        } else if (appDetails.isStartAppAdsShow == true) {
            showStartAppBanner()
        } else if (appDetails.isUnityAdsShow == true) {
            if (UnityAds.isInitialized()) {
                showUnityBanner()
            } else {
                AppLogger.log("Unity SDK is not initialized")
            }
        }
    }

    // Sponsor banner: image that opens the sponsor link when tapped
    private fun showSponsorAd(sponsorAd: SponsorAd) {
        // Both an image URL and a click URL are needed; otherwise the container stays empty and no
        // network banner is tried, because loadBannerAds has already returned.
        if (!sponsorAd.adUrlImage.isNullOrEmpty()) {
            if (!sponsorAd.clickAdToGo.isNullOrEmpty()) {
                val imageView = ImageView(requireActivity())
                // The image is added before its layoutParams are touched, because addView gives a
                // child without params default ones; before that call, layoutParams would be null.
                binding!!.bannerContainer.addView(imageView)
                imageView.layoutParams.height = sponsorAdHeight
                imageView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                Glide.with(this).load(sponsorAd.adUrlImage).into(imageView)
                // The click listener sits on the whole container, not only on the image.
                binding!!.bannerContainer.setOnClickListener {
                    openUrl(sponsorAd.clickAdToGo)
                }
            }
        }
    }

    // AdMob Ads
    private var interstitialAd: i6.c_2? = null

    /**
     * Builds an AdMob banner for the unit id at firstAdPosition and adds it to bannerContainer at
     * once. Exceptions, including a null admobAds list, are printed and leave the container as it
     * was.
     */
    private fun loadAdmobBanner() {
        try {
            // Ensure the AdMob banner position is valid for the screen
            val admobPosition = firstAdPosition
            val size = appDetails.admobAds?.size!!
            if (size > admobPosition) {
                // setup ad request
                val adRequest: AdRequest = AdRequest.Builder().build()

                // setup ad view
                val adView = h6.h_2(requireActivity())
                adView.setAdSize(h6.g_2.i)
                adView.setAdUnitId(appDetails.admobAds!![admobPosition].adUId.toString())
                binding!!.bannerContainer.addView(adView)
                adView.setAdListener(
                    object : AdListener() {
                        override fun onAdLoaded() {
                            // The view is already a child from the earlier addView. Removing all
                            // children first lets it be added again without the
                            // already-has-a-parent error, and drops anything else left in the
                            // container.
                            binding!!.bannerContainer.removeAllViews()
                            binding!!.bannerContainer.addView(adView)
                        }
                    },
                )
                adView.b(adRequest)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requests an interstitial for the unit id at interstitialAdPosition. The result arrives later
     * in the load callback, which stores it in the interstitialAd field or, on failure, clears the
     * field and falls back to a StartApp load if that network is enabled.
     */
    private fun loadAdmobInterstitialAd() {
        try {
            val admobPosition = interstitialAdPosition
            val size = appDetails.admobAds?.size!!
            if (size > admobPosition) {
                val adRequest2 = i6.a_2.a_3().build()
                i6.c_2.f(
                    requireContext(),
                    appDetails.admobAds!![admobPosition].adUId.toString(),
                    adRequest2,
                    object : i6.d_2() {
                        override fun onAdLoaded(interstitialAd: i6.c_2) {
                            this@ServersFragment.interstitialAd = interstitialAd
                        }

                        override fun onAdFailedToLoad(adError: h6.l_2) {
                            this@ServersFragment.interstitialAd = null
                            if (appDetails.isStartAppAdsShow == true) {
                                loadStartAppInterstitial()
                            }
                        }
                    },
                )
                interstitialAd?.c(
                    object : h6.k_2() {
                        override fun onAdShowedFullScreenContent() {
                            // Clearing the field once content shows means later taps skip the
                            // AdMob branch until a new load succeeds.
                            interstitialAd = null
                        }

                        // Continues after the user closes the ad. Token servers go through
                        // handleUserToken; others open the player directly when online, or get a
                        // dialog whose Retry calls navigateToPlayerDirect.
                        override fun onAdDismissedFullScreenContent() {
                            if (currentSelectedServer.isTokenAdded == true) {
                                handleUserToken()
                            } else {
                                val applicationContext = requireActivity().applicationContext

                                if (NetworkChecker.isNetworkAvailable(applicationContext)) {
                                    navigateToPlayerDirect()
                                } else {
                                    if (NotificationUtil.isDialogShowing()) {
                                        NotificationUtil.dismissDialog()
                                    }
                                    NotificationUtil.showAlertDialog(
                                        requireContext(),
                                        R.mipmap.ic_launcher,
                                        getString(R.string.str_alert),
                                        getString(R.string.str_no_internet),
                                        getString(R.string.str_retry),
                                        getString(R.string.str_cancel),
                                        onPositiveClick = {
                                            navigateToPlayerDirect()
                                        },
                                    )
                                }
                            }
                        }
                    },
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // StartApp Ads
    private var startAppAd: StartAppAd? = null

    /**
     * Preloads one interstitial for later taps, taking the first network that matches: AdMob when
     * its entry at interstitialAdPosition is on, then StartApp, then Unity if initialised. No
     * banner is loaded here.
     */
    private fun loadStartAppBannerOrAd() {
        try {
            when {
                appDetails.isAdmobAdsShow == true && shouldShowAdmob(interstitialAdPosition) -> {
                    loadAdmobInterstitialAd()
                }

                appDetails.isStartAppAdsShow == true -> {
                    loadStartAppInterstitial()
                }

                appDetails.isUnityAdsShow == true && UnityAds.isInitialized() -> {
                    loadUnityInterstitial()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Preloads a StartApp interstitial into startAppAd. On failure the field is set to null, so
     * the item click's StartApp branch no longer matches, and a later call here throws inside the
     * try and is printed.
     */
    private fun loadStartAppInterstitial() {
        try {
            startAppAd!!.loadAd(
                object : AdEventListener {
                    override fun onReceiveAd(ad: Ad) {
                        Log.d("START_APP", "RECEIVED")
                    }

                    override fun onFailedToReceiveAd(ad: Ad?) {
                        startAppAd = null
                        Log.d("START_APP", "FAILED TO RECEIVE")
                    }
                },
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the preloaded StartApp ad; only adHidden carries on, running the same token or direct
     * path as a tap with no ad.
     */
    private fun showStartAppInterstitialAd() {
        try {
            startAppAd?.showAd(
                object : AdDisplayListener {
                    override fun adHidden(ad: Ad) {
                        Log.d("START_APP", "CLOSED")

                        if (currentSelectedServer.isTokenAdded == true) {
                            handleUserToken()
                        } else {
                            val applicationContext = requireActivity().applicationContext
                            if (NetworkChecker.isNetworkAvailable(applicationContext)) {
                                navigateToPlayerDirect()
                            } else {
                                if (NotificationUtil.isDialogShowing()) {
                                    NotificationUtil.dismissDialog()
                                }
                                NotificationUtil.showAlertDialog(
                                    requireContext(),
                                    R.mipmap.ic_launcher,
                                    getString(R.string.str_alert),
                                    getString(R.string.str_no_internet),
                                    getString(R.string.str_retry),
                                    getString(R.string.str_cancel),
                                    onPositiveClick = {
                                        handleWithoutToken()
                                    },
                                )
                            }
                        }
                    }

                    override fun adClicked(ad: Ad) {
                    }

                    override fun adDisplayed(ad: Ad) {
                    }

                    override fun adNotDisplayed(ad: Ad) {
                    }
                },
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showStartAppBanner() {
        try {
            val startAppBanner = Banner(activity)
            binding!!.bannerContainer.addView(startAppBanner)
            //Load Banner Ad
            startAppBanner.loadAd()
            //Set Visibility Of Banner Ad
            startAppBanner.showBanner()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // UnityAds

    private fun loadUnityInterstitial() {
        // Loads the placement named by appDetails.unityInterAdtId; unityAdLoaded records the
        // outcome for the item click.
        AppLogger.log("Unity interstitial ad loading requested")
        UnityAds.load(
            appDetails.unityInterAdtId,
            object : IUnityAdsLoadListener {
                override fun onUnityAdsAdLoaded(placementId: String) {
                    AppLogger.log("Unity interstitial ad loaded successfully")
                    unityAdLoaded = true
                }

                override fun onUnityAdsFailedToLoad(
                    placementId: String?,
                    error: UnityAds.UnityAdsLoadError?,
                    message: String?,
                ) {
                    unityAdLoaded = false
                    AppLogger.log("Failed to load unity  interstitial ad: $error - $message")
                }
            },
        )
    }

    /**
     * Shows the Unity interstitial. The flag is cleared on start, failure and completion, so the
     * same loaded ad is never offered twice. The tapped server's flow continues only from
     * onUnityAdsShowComplete.
     */
    private fun showUnityInterstitialAd() {
        UnityAds.show(
            activity,
            appDetails.unityInterAdtId,
            object : IUnityAdsShowListener {
                override fun onUnityAdsShowFailure(
                    placementId: String?,
                    error: UnityAds.UnityAdsShowError?,
                    message: String?,
                ) {
                    unityAdLoaded = false
                    AppLogger.log("Failed to show unity  interstitial ad: $error - $message")
                }

                override fun onUnityAdsShowStart(placementId: String) {
                    unityAdLoaded = false
                    AppLogger.log("Unity interstitial ad showing started")
                }

                override fun onUnityAdsShowClick(placementId: String) {}
                override fun onUnityAdsShowComplete(
                    placementId: String?,
                    state: UnityAds.UnityAdsShowCompletionState?,
                ) {
                    unityAdLoaded = false
                    // A watched ad and a skipped ad both count. The next ad is requested before
                    // moving on, so one can be ready for the following tap.
                    if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED || state == UnityAds.UnityAdsShowCompletionState.SKIPPED) {
                        loadUnityInterstitial()
                        if (currentSelectedServer.isTokenAdded == true) {
                            AppLogger.log("No ad go with token to next screen")
                            handleUserToken()
                        } else {
                            AppLogger.log("No ad go with out token to next screen")
                            val applicationContext = requireActivity().applicationContext
                            if (NetworkChecker.isNetworkAvailable(applicationContext)) {
                                navigateToPlayerDirect()
                            } else {
                                if (NotificationUtil.isDialogShowing()) {
                                    NotificationUtil.dismissDialog()
                                }
                                NotificationUtil.showAlertDialog(
                                    requireContext(),
                                    R.mipmap.ic_launcher,
                                    getString(R.string.str_alert),
                                    getString(R.string.str_no_internet),
                                    getString(R.string.str_retry),
                                    getString(R.string.str_cancel),
                                    onPositiveClick = {
                                        handleWithoutToken()
                                    },
                                )
                            }
                        }
                        AppLogger.log("Unity interstitial ad closed: $state")
                    }
                }
            },
        )
    }

    /**
     * Requests a standard-size Unity banner for the Banner_Android placement. The view joins
     * bannerContainer only in onBannerLoaded, so a failed load adds nothing.
     */
    private fun showUnityBanner() {
        UnityBannerSize(320, 50)
        val adView =
            BannerView(
                activity,
                "Banner_Android",
                UnityBannerSize.standard,
            )
        adView.listener =
            object : BannerView.IListener {
                override fun onBannerLoaded(bannerAdView: BannerView?) {
                    AppLogger.log("Unity banner-server loaded")
                    binding!!.bannerContainer.addView(bannerAdView)
                }

                override fun onBannerFailedToLoad(
                    bannerAdView: BannerView?,
                    errorInfo: BannerErrorInfo?,
                ) {
                    AppLogger.log("Failed to load unity banner-server ad: $errorInfo")
                }

                override fun onBannerShown(bannerAdView: BannerView?) {
                    AppLogger.log("Unity banner-server shown")
                }

                override fun onBannerClick(bannerAdView: BannerView?) {}
                override fun onBannerLeftApplication(bannerAdView: BannerView?) {}
            }
        AppLogger.log("Unity SDK initialized:")
        adView.load()
        AppLogger.log("Unity banner-server requested at server screen")
    }

    /**
     * topHeaderTitle comes from the navigation arguments in readNavArgs; an empty title leaves the
     * layout's default text.
     */
    private fun setupHeaderTitle() {
        // Set header title based on navigation arguments
        if (this::topHeaderTitle.isInitialized) {
            if (topHeaderTitle.isNotEmpty()) {
                binding!!.header.title.text = topHeaderTitle
            }
        }
    }

    /**
     * The header back button opens this app's Play Store page rather than navigating back; the
     * share button sends a text intent.
     */
    private fun setupHeaderClickListeners() {
        binding!!.header.backButton.setOnClickListener {
            openPlayStorePage()
        }

        binding!!.header.shareButton.setOnClickListener {
            shareApp()
        }
    }

    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: ServersViewModel

    /**
     * Indexes into the ad lists: entry 3 drives the banners and the sponsor ad, and entry 8 the
     * interstitial, next to adItemIndex for native rows.
     */
    private val firstAdPosition = 3
    private val interstitialAdPosition = 8

    /**
     * Arguments supplied by the navigation graph; readNavArgs copies them into the fields below.
     */
    private val args: ServersFragmentArgs by navArgs()
    private lateinit var appSettings: AppSettings
    private lateinit var appDetails: AppDetails
    /**
     * Schedule whose servers are shown; used both as the API's schedule_id and in the Firebase
     * path Servers/<scheduleId>.
     */
    private var scheduleId: Int = 0

    /**
     * Created in onCreateView and reused by setupServersAdapter; the scroll listener reads it to
     * find the top visible row.
     */
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Observers are registered against this fragment, so they end with it. The once-per-process
     * flags in CommonUtills make each dialog appear a single time, even across several instances
     * of this fragment.
     */
    private fun setupObservers() {
        AppLogger.log("Setup Observer In Server Fragment")
        sharedViewModel.settings.observe(this) {
            // A null settings value throws at the !! before any other check.
            appSettings = it!!
            if (activity == null) {
                return@observe
            }
            // Runs only while this fragment is the current destination. The flag is set before the
            // version comparison, so this block does not run again even when no dialog was needed.
            if (findNavController().currentDestination?.id == R.id.serversFragment &&
                !CommonUtills.isCheckSchedulesVersionDone
            ) {
                // Ensure this check is performed only once
                CommonUtills.isCheckSchedulesVersionDone = true
                // Compares the minimum supported version from settings with this build's version
                // code. Example: minimum 40 against code 37 shows the force update dialog, where
                // Cancel leaves the screen; minimum 37 against code 37 shows nothing. A null
                // minimum throws at the !!.
                if (appSettings.minimumVersionSupport!! > CommonUtills.getAppVersionCode()) {
                    // Check if the activity is still in a valid state
                    if (activity != null && !requireActivity().isFinishing) {
                        if (NotificationUtil.isDialogShowing()) {
                            NotificationUtil.dismissDialog()
                        }
                        NotificationUtil.showAlertDialog(
                            requireActivity(),
                            R.mipmap.ic_launcher,
                            getString(R.string.str_alert),
                            getString(R.string.str_force_update),
                            getString(R.string.str_install),
                            getString(R.string.str_cancel),
                            onPositiveClick = {
                                openPlayStorePage()
                            },
                            onNegativeClick = {
                                popBackIfOnServers()
                            },
                        )
                    }
                }
                AppLogger.log("checkIsSchedulesVersionUpdated from observer")
                // Runs whether or not the update dialog appeared, so a newer servers database
                // version still schedules a reload.
                checkIsServersVersionUpdated()
            }
        }
        sharedViewModel.details.observe(this) {
            it?.let {
                appDetails = it
                if (activity == null) {
                    return@observe
                }
                // appDetails is replaced on every emission, but the suspend dialog path runs only
                // while this fragment is on top and the CommonUtills flag is still false.
                if (findNavController().currentDestination?.id == R.id.serversFragment &&
                    !CommonUtills.isAppSuspendDialogueShowed
                ) {
                    CommonUtills.isAppSuspendDialogueShowed = true
                    AppLogger.log("App details change observed in server fragment")
                    handleAppDetailsResponse(appDetails)
                }
            }
        }
        // Pull to refresh reloads from whichever source the settings select.
        binding!!.swipeRefresh.setOnRefreshListener {
            loadImportantDataAndComponents()
        }
        binding!!.serversRecycler.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int,
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Pull to refresh is allowed only while the first row is visible, so the
                    // gesture cannot fire in the middle of the list.
                    val topVisiblePosition = layoutManager.findFirstVisibleItemPosition()

                    // Disable SwipeRefresh if the user has scrolled down
                    if (topVisiblePosition > 0) {
                        binding!!.swipeRefresh.isEnabled = false
                    } else {
                        // Enable SwipeRefresh when at the top
                        binding!!.swipeRefresh.isEnabled = true

                        if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE &&
                            binding!!.swipeRefresh.isRefreshing
                        ) {
                            recyclerView.C1()
                        }
                    }
                }
            },
        )
    }

    /**
     * Intent action for USB state broadcasts; the receiver below reads their boolean connected
     * extra.
     */
    var usbStateAction: String = "android.hardware.usb.action.USB_STATE"
        private set

    /**
     * Decides whether to block the screen. A USB connection while ADB is on shows the debugging
     * dialog. Any other state dismisses a dialog and, if no servers have been loaded yet, starts
     * the ads and data load. A broadcast without extras throws at extras!!.
     */
    private val usbStateReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                val isConnected =
                    intent.action.equals(usbStateAction, ignoreCase = true) &&
                        intent.extras!!.getBoolean(
                            "connected",
                        ) &&
                        this@ServersFragment.isAdbEnabled()

                if (isConnected) {
                    // Show dialog if activity is not finishing and no dialog is currently showing
                    if (!requireActivity().isFinishing && !NotificationUtil.isDialogShowing()) {
                        showDebuggingDialogue()
                    }
                } else {
                    // Dismiss dialog if any and load the screen
                    if (activity != null && !requireActivity().isFinishing) {
                        if (NotificationUtil.isDialogShowing()) {
                            NotificationUtil.dismissDialog()
                        }
                    }
                    // The empty check keeps later broadcasts from restarting the load once servers
                    // are shown.
                    if (serversList.isEmpty()) {
                        initAdsAndLoadData()
                    }
                }
            }
        }

    private lateinit var MyFireBaseDataBase: FirebaseDatabase
    private lateinit var serversDbEventListener: ValueEventListener

    // Method to open the Google Play Store using the provided package name
    private fun openAppOnPlayStore(packageName: String) {
        try {
            try {
                // Attempt to open the app directly via the Play Store app
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        "market://details?id=$packageName".toUri(),
                    ).also { pendingIntent = it },
                )
                // Finish the current activity
                activity?.finish()
            } catch (e: ActivityNotFoundException) {
                try {
                    // If the Play Store app is not available, open the URL in a web browser
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            "https://play.google.com/store/apps/details?id=$packageName".toUri(),
                        ).also { pendingIntent = it },
                    )
                    // Finish the current activity
                    activity?.finish()
                } catch (_: ActivityNotFoundException) {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the developer options screen; where no activity handles that action, the host activity
     * is finished instead.
     */
    private fun openDeveloperSettings() {
        try {
            try {
                // Attempt to open the developer settings via a specific intent
                startActivity(Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS))
            } catch (e: ActivityNotFoundException) {
                // If the specific intent is not available, finish the activity
                activity?.finish()
            }
        } catch (e: Exception) {
            // Catch any other exceptions and print the stack trace for debugging purposes
            e.printStackTrace()
        }
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW for it; a null or unhandled URL ends in
     * the printed exception.
     */
    private fun openUrl(url: String?) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fixed Play Store link for this app's package, opened over plain http.
     */
    private fun openPlayStorePage() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "http://play.google.com/store/apps/details?id=com.pelrorex.livecricket.livegtv".toUri(),
                ),
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Compares the servers database version from settings with the one stored after the last load,
     * default 1.1. Example: stored 1.1 and settings 1.3, with CommonUtills.isServersVersionUpdated
     * also returning true, schedule a delayed reload, while equal versions do nothing. Nothing
     * happens before appSettings is set.
     */
    private fun checkIsServersVersionUpdated() {
        val prefKey = "keyServersDbVersion"
        var forceUpdateVersion = 1.1f

        getPrefFloat(prefKey, 1.1f).g { value ->
            forceUpdateVersion = value
        }

        if (this::appSettings.isInitialized) {
            if (appSettings.serversDatabaseVersion!! > forceUpdateVersion && CommonUtills.isServersVersionUpdated(
                    appSettings.serversDatabaseVersion!!,
                    prefKey,
                )
            ) {
                forceUpdateVersion = appSettings.serversDatabaseVersion!!
                scheduleVersionCheck()
            }
        }
    }

    /**
     * Same comparison as checkIsServersVersionUpdated, but on resume it reloads at once instead of
     * after the TimeUtils delay.
     */
    private fun checkIsServersVersionUpdatedOnFragmentResume() {
        val prefKey = "keyServersDbVersion"
        var serversDatabaseVersion = 1.1f

        getPrefFloat(prefKey, 1.1f).g { value ->
            serversDatabaseVersion = value
        }

        if (this::appSettings.isInitialized) {
            if (appSettings.serversDatabaseVersion!! > serversDatabaseVersion && CommonUtills.isServersVersionUpdated(
                    appSettings.serversDatabaseVersion!!,
                    prefKey,
                )
            ) {
                serversDatabaseVersion = appSettings.serversDatabaseVersion!!
                loadImportantDataAndComponents()
            }
        }
    }

    /**
     * Pops only while this fragment is the current destination and still attached, so a dialog
     * button pressed after navigating elsewhere does not pop another screen.
     */
    private fun popBackIfOnServers() {
        val navController = findNavController()
        if (navController.currentDestination?.id == R.id.serversFragment) {
            if (isAdded && !this.isRemoving) {
                navController.popBackStack()
            }
        }
    }

    /**
     * The timer runs on its own thread, not the main thread, so the reload is handed to the main
     * thread. The task cancels the timer so the thread ends after one run.
     */
    private fun scheduleVersionCheck() {
        val timer = Timer()
        // Timer.schedule takes the delay in milliseconds.
        val delay: Long = TimeUtils.getRefreshDelay()

        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    timer.cancel()
                    activity?.runOnUiThread { loadImportantDataAndComponents() }
                }
            },
            delay,
        )
    }

    /**
     * Central reload used by the first load, pull to refresh, retries and version checks, and a
     * no-op while detached. Online it picks Firebase when settings allow it, else the API. Offline
     * it stops the refresh spinner and offers Retry, which calls this again, or Cancel, which
     * leaves only if no servers are shown yet.
     */
    private fun loadImportantDataAndComponents() {
        if (isAdded && activity != null) {
            if (NetworkChecker.isNetworkAvailable(requireActivity().applicationContext)) {
                // The Firebase path also needs serversDbRefrence from initFirebase;
                // loadFirebaseServers does nothing without it.
                if (this::appSettings.isInitialized && appSettings.isFirebaseDatabaseAccess == true) {
                    loadFirebaseServers()
                    return
                }
                loadServersDataFromLocalServer()
            } else {
                binding!!.swipeRefresh.isRefreshing = false
                if (NotificationUtil.isDialogShowing()) {
                    NotificationUtil.dismissDialog()
                }
                NotificationUtil.showAlertDialog(
                    requireContext(),
                    R.mipmap.ic_launcher,
                    getString(R.string.str_alert),
                    getString(R.string.str_no_internet),
                    getString(R.string.str_retry),
                    getString(R.string.str_cancel),
                    onPositiveClick = {
                        loadImportantDataAndComponents()
                    },
                    onNegativeClick = {
                        if (serversList.isEmpty()) {
                            popBackIfOnServers()
                        }
                    },
                )
            }
        }
    }

    /**
     * Fetches servers for scheduleId from serverApiBaseUrl and observes the result with the view
     * lifecycle. An error clears any shown list and offers a retry. Success with a non-empty list
     * refills serversList, with native rows when the AdMob entry at adItemIndex is on, then
     * rebuilds or refreshes the adapter.
     */
    private fun loadServersDataFromLocalServer() {
        try {
            val serversRequestBody = HashMap<String, Any>()
            serversRequestBody["schedule_id"] = scheduleId
            viewModel
                .getServers(
                    serversRequestBody,
                    CommonUtills.buildApiUrl(
                        appSettings.serverApiBaseUrl!!,
                        CommonEnums.SERVERS,
                    ),
                ).observe(viewLifecycleOwner) { result ->
                    if (result.status.isLoading) {
                        // During pull to refresh the swipe spinner is already showing, so the
                        // separate progress bar stays hidden.
                        if (!binding!!.swipeRefresh.isRefreshing) {
                            ViewUtils.show(binding!!.progressBar)
                        }
                    } else if (result.status.isError) {
                        ViewUtils.hide(binding!!.progressBar)
                        binding!!.swipeRefresh.isRefreshing = false
                        // Clearing old rows on error keeps the list from showing servers from
                        // before a failed load.
                        serversList.takeIf { it.isNotEmpty() }?.run {
                            clear()
                            notifyAdapterChanged()
                        }
                        if (NotificationUtil.isDialogShowing()) {
                            NotificationUtil.dismissDialog()
                        }
                        showErrorDialogue(result.errorMessage!!)
                        AppLogger.log("servers error:" + result.errorMessage)
                    } else if (result.status.isSuccessful) {
                        ViewUtils.hide(binding!!.progressBar)
                        binding!!.swipeRefresh.isRefreshing = false
                        val data = (result.data as NetworkResponse?)?.data as Servers?

                        data
                            ?.takeIf { it.isNotEmpty() }
                            ?.let {
                                AppLogger.log("servers loaded from server")
                                AppLogger.log(d_2().e().b().q(data))
                                hasApiError = false

                                when {
                                    (
                                        appDetails.isAdmobAdsShow == true && appDetails.admobAds?.size!! > adItemIndex &&
                                            appDetails.admobAds!![adItemIndex].isAdShow == true
                                    ) -> {
                                        AppLogger.log("Server list get with Admob Native Ads")
                                        val updatedSchedulesList =
                                            insertNativeAds(
                                                data as ArrayList<ServersItem>,
                                                appDetails.admobAds!![adItemIndex].adUId,
                                            )
                                        // insertNativeAds returns an empty list only for empty
                                        // input, and the raw data is used then.
                                        if (updatedSchedulesList.isNotEmpty()) {
                                            serversList.clear()
                                            serversList.addAll(updatedSchedulesList)
                                        } else {
                                            serversList.clear()
                                            serversList.addAll(data)
                                        }
                                    }

                                    else -> {
                                        serversList.clear()
                                        serversList.addAll(data)
                                    }
                                }
                                setupServersAdapter()
                            }
                        // Written after every successful response, even an empty list, so the
                        // version checks count the current database version as loaded.
                        putPrefFloat(
                            "keyServersDbVersion",
                            appSettings.serversDatabaseVersion!!,
                        ).f()
                    }
                }
        } catch (e: Exception) {
            ViewUtils.hide(binding!!.progressBar)
            e.printStackTrace()
        }
    }

    /**
     * Calls loadServersFromFirebase only if initFirebase managed to create the reference.
     */
    private fun loadFirebaseServers() {
        try {
            if (this::serversDbRefrence.isInitialized) {
                loadServersFromFirebase()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the Firebase database at a URL that StringDecryptor produces from a StringTable entry
     * and a CommonUtills key, then points serversDbRefrence at this schedule's node. A failure is
     * printed and leaves the reference unset, which keeps the Firebase path from running.
     */
    private fun initFirebase() {
        try {
            val databaseUrl = StringDecryptor.decrypt(StringTable.get(2571), CommonUtills.getFirebaseUrlKey())
            MyFireBaseDataBase = Firebase.database(databaseUrl)
            if (this::MyFireBaseDataBase.isInitialized) {
                serversDbRefrence = MyFireBaseDataBase.getReference("Servers/$scheduleId")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Attaches a value listener to the schedule's node. Firebase calls onDataChange with the
     * current data and again on each change, so the list keeps updating while the listener is
     * attached; onDestroy removes the listener stored in serversDbEventListener.
     */
    private fun loadServersFromFirebase() {
        try {
            if (!binding!!.swipeRefresh.isRefreshing) {
                ViewUtils.show(binding!!.progressBar)
            }
            serversDbEventListener =
                serversDbRefrence.addValueEventListener(
                    object : ValueEventListener {
                        override fun onCancelled(error: DatabaseError) {
                            ViewUtils.hide(binding!!.progressBar)
                            binding!!.swipeRefresh.isRefreshing = false
                            serversList.takeIf { it.isNotEmpty() }?.let {
                                it.clear()
                                notifyAdapterChanged()
                            }
                            AppLogger.log("servers not found:" + error.message)
                            if (activity != null && !requireActivity().isFinishing && findNavController().currentDestination?.id == R.id.serversFragment) {
                                if (NotificationUtil.isDialogShowing()) {
                                    NotificationUtil.dismissDialog()
                                }
                                showErrorDialogue(getString(R.string.servers_api_error))
                            }
                        }

                        override fun onDataChange(dataSnapshot: DataSnapshot) {
                            try {
                                binding!!.swipeRefresh.isRefreshing = false
                                ViewUtils.hide(binding!!.progressBar)

                                val loadedServers = ArrayList<ServersItem>()
                                // Each child node becomes one ServersItem; children that map to
                                // null are skipped.
                                for (data in dataSnapshot.children) {
                                    val items =
                                        data.getValue(
                                            ServersItem::class.java,
                                        )
                                    items?.let {
                                        loadedServers.add(it)
                                    }
                                }

                                // Same list handling as the API path: native rows when enabled,
                                // otherwise the loaded servers unchanged.
                                if (loadedServers.isNotEmpty()) {
                                    AppLogger.log("servers loaded from firebase")
                                    AppLogger.log(
                                        d_2()
                                            .e()
                                            .b()
                                            .q(loadedServers),
                                    )
                                    hasApiError = false

                                    when {
                                        (
                                            appDetails.isAdmobAdsShow == true &&
                                                appDetails.admobAds?.size!! > adItemIndex &&
                                                appDetails.admobAds!![adItemIndex].isAdShow == true
                                        ) -> {
                                            val updatedSchedulesList =
                                                insertNativeAds(
                                                    loadedServers,
                                                    appDetails.admobAds!![adItemIndex].adUId,
                                                )
                                            if (updatedSchedulesList.isNotEmpty()) {
                                                serversList.clear()
                                                serversList.addAll(updatedSchedulesList)
                                            } else {
                                                serversList.clear()
                                                serversList.addAll(loadedServers)
                                            }
                                        }

                                        else -> {
                                            serversList.clear()
                                            serversList.addAll(loadedServers)
                                        }
                                    }
                                    setupServersAdapter()
                                } else {
                                    AppLogger.log("servers not found")
                                    serversList.takeIf { it.isNotEmpty() }?.run {
                                        clear()
                                        notifyAdapterChanged()
                                    }
                                    if (activity != null && !requireActivity().isFinishing && findNavController().currentDestination?.id == R.id.serversFragment) {
                                        if (NotificationUtil.isDialogShowing()) {
                                            NotificationUtil.dismissDialog()
                                        }
                                        showErrorDialogue(getString(R.string.servers_api_error))
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // Written outside the try, so the version is stored even when
                            // processing the snapshot threw.
                            putPrefFloat(
                                "keyServersDbVersion",
                                appSettings.serversDatabaseVersion!!,
                            ).f()
                        }
                    },
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies the servers and inserts native ad rows that carry nativeAdUnitId. One server gets an
     * ad after it; two or three get one after the second; larger lists get one after index 1 and
     * after each multiple of 6 from 6 up. Example: ten servers give e0, e1, ad, e2 to e6, ad, e7,
     * e8, e9, and empty input returns an empty list.
     */
    private fun insertNativeAds(
        unformattedSchedulesList: ArrayList<ServersItem>,
        nativeAdUnitId: String?,
    ): ArrayList<ServersItem> {
        val formattedList = ArrayList<ServersItem>()
        unformattedSchedulesList.forEachIndexed { index, element ->
            when (unformattedSchedulesList.size) {
                3 -> {
                    formattedList.add(element)
                    if (index == 1) {
                        formattedList.add(ServersItem().apply { isNativeAd = true; this.nativeAdUnitId = nativeAdUnitId })
                    }
                }

                2 -> {
                    formattedList.add(element)
                    if (index == 1) {
                        formattedList.add(ServersItem().apply { isNativeAd = true; this.nativeAdUnitId = nativeAdUnitId })
                    }
                }

                1 -> {
                    formattedList.add(element)
                    formattedList.add(ServersItem().apply { isNativeAd = true; this.nativeAdUnitId = nativeAdUnitId })
                }

                else -> {
                    formattedList.add(element)
                    if (index == 1) {
                        formattedList.add(ServersItem().apply { isNativeAd = true; this.nativeAdUnitId = nativeAdUnitId })
                    } else if (index > 5 && index % 6 == 0) {
                        formattedList.add(ServersItem().apply { isNativeAd = true; this.nativeAdUnitId = nativeAdUnitId })
                    }
                }
            }
        }
        return formattedList
    }

    /**
     * Offers Retry, which reloads, and Cancel, which leaves the screen. When this fragment is not
     * the current destination, the dialog is deferred through hasApiError. Nothing happens while
     * detached.
     */
    private fun showErrorDialogue(error: String) {
        activity?.let {
            if (CommonUtills.isCurrentDestination(findNavController(), R.id.serversFragment)) {
                NotificationUtil.showAlertDialog(
                    requireActivity(),
                    R.mipmap.ic_launcher,
                    getString(R.string.str_alert),
                    error,
                    getString(R.string.str_retry),
                    getString(R.string.str_cancel),
                    onPositiveClick = {
                        loadImportantDataAndComponents()
                    },
                    onNegativeClick = {
                        popBackIfOnServers()
                    },
                )
            } else {
                // Shown again from onResume.
                hasApiError = true
            }
        }
    }

    // Opens the player with the plain server url
    private fun navigateToPlayerDirect() {
        // Copies serverUrl into securedServerUrl unchanged and opens the player with the settings,
        // details and chosen server. The USB receiver is unregistered first, as the player screen
        // replaces this one. An empty serverUrl or another current destination leaves the user
        // here.
        try {
            if (!currentSelectedServer.serverUrl.isNullOrEmpty()) {
                currentSelectedServer.securedServerUrl = currentSelectedServer.serverUrl!!
                if (!currentSelectedServer.securedServerUrl.isNullOrEmpty()) {
                    if (findNavController().currentDestination?.id == R.id.serversFragment &&
                        this::appDetails.isInitialized
                    ) {
                        unregisterUsbReceiver()
                        findNavController().navigate(
                            ServersFragmentDirections
                                .actionServersToPlayer(appSettings, appDetails, currentSelectedServer),
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a time-limited signed URL. The stream name is the second-to-last path segment, and
     * the time is now minus 5 minutes plus 3 hours, in seconds. Example: for
     * .../live/m1/index.m3u8 the name is m1, and at 1000000 s the time is 1000000 - 300 + 10800 =
     * 1010500. The hash input joins the stream name, a CommonUtills prefix, both decrypted keys,
     * that time and the IP.
     */
    private fun buildCdnSecuredUrl(
        urlStreaming: String,
        ipAddress: String,
        key1: String?,
        key2: String?,
    ): String {
        // A URL without any slash yields a single part, and indexing size - 2 then throws.
        val urlSplits = urlStreaming.split("/").toTypedArray()
        val streamNameCdnvideo = urlSplits[urlSplits.size - 2]
        val timeOffset: Long = (3 * 60 * 60).toLong()
        val time: Long = System.currentTimeMillis() / 1000 - 5 * 60 + timeOffset
        var secretCdnvideo = ""
        try {
            secretCdnvideo =
                "/" + streamNameCdnvideo + "/" + CommonUtills.getCdnSecretPrefix() +
                StringDecryptor.decrypt(
                    key1,
                    CommonUtills.getAppAuthKeySecret1(),
                ) + StringDecryptor.decrypt(key2, CommonUtills.getAppAuthKeySecret2()) + time +
                ipAddress
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val condigestCdnvideo = CommonUtills.generateHash(secretCdnvideo)
        val finalUrl = "$urlStreaming?wsTime=$time&wsSecret=$condigestCdnvideo"
        AppLogger.log(finalUrl)
        return finalUrl
    }

    /**
     * Builds a token URL valid for three hours from five minutes ago. The hash input joins the
     * stream name, the token argument, start, end, both decrypted keys and a random 16-character
     * salt, and the query carries hash-salt-end-start. Example: at 1000000 s, start is 999700 and
     * end is 1010500. navigateToPlayer passes the client IP as the token.
     */
    fun buildFlussonicSecuredUrl(
        urlStreaming: String,
        token: String,
        key1: String?,
        key2: String?,
    ): String {
        val urlSplits = urlStreaming.split("/").toTypedArray()
        val streamNameFluss = urlSplits[urlSplits.size - 2]
        val startTimeMillis: Long = System.currentTimeMillis() / 1000 - (5 * 60)
        val timeOffset: Long = (3 * 60 * 60).toLong()
        val endTimeMillis = startTimeMillis + timeOffset
        val key4 = generateRandomString(16)
        var secretFluss = ""
        try {
            secretFluss =
                streamNameFluss + token + startTimeMillis + endTimeMillis +
                StringDecryptor.decrypt(
                    key1!!,
                    CommonUtills.getAppAuthKeySecret1(),
                ) + StringDecryptor.decrypt(key2!!, CommonUtills.getAppAuthKeySecret2()) + key4
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var condigestFluss = ""
        try {
            condigestFluss = CommonUtills.generateHash(secretFluss)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return "$urlStreaming?token=$condigestFluss-$key4-$endTimeMillis-$startTimeMillis"
    }

    /**
     * Draws len characters from the 36 upper-case letters and digits; Math.random stays below 1,
     * so the index stays within 0 to 35.
     */
    fun generateRandomString(len: Int): String {
        val rnd = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        val sb = StringBuilder()
        for (i in 0 until len) {
            val randomIndex: Int = (rnd.length * Math.random()).toInt()
            sb.append(rnd[randomIndex])
        }
        return sb.toString()
    }

    /**
     * Asks the API for a token for the selected server and stream name, then builds the player URL
     * by server type: flussonic appends token and salt, cdnvideo takes a time from the salt. Other
     * types and a null payload leave the user here. A null serverId throws at the !! and is
     * printed.
     */
    private fun getStreamTokenFromServer(streamName: String) {
        try {
            val getServerTokenRequest = HashMap<String, Any>()
            getServerTokenRequest["server_id"] = currentSelectedServer.serverId!!
            getServerTokenRequest["stream_name"] = streamName
            viewModel
                .getStreamToken(
                    getServerTokenRequest,
                    CommonUtills.buildApiUrl(
                        appSettings.serverApiBaseUrl!!,
                        CommonEnums.STREAM_TOKEN,
                    ),
                ).observe(viewLifecycleOwner) { response ->
                    if (response.status.isLoading) {
                        ViewUtils.show(binding!!.progressBar)
                    } else if (response.status.isError) {
                        ViewUtils.hide(binding!!.progressBar)
                        showErrorDialogue(response.errorMessage!!)
                    } else if (response.status.isSuccessful) {
                        ViewUtils.hide(binding!!.progressBar)
                        if (activity != null && !requireActivity().isFinishing) {
                            if (NotificationUtil.isDialogShowing()) {
                                NotificationUtil.dismissDialog()
                            }
                        }
                        try {
                            val data = (response.data as NetworkResponse?)?.data as StreamToken?
                            data?.let { streamToken ->
                                when (currentSelectedServer.serverType) {
                                    "flussonic" -> {
                                        buildFlussonicUrl(
                                            currentSelectedServer.serverUrl.toString(),
                                            streamToken,
                                        ).also {
                                            // The IP from the token response is passed on, so
                                            // navigate stores it in place of the one from
                                            // checkIpAddress.
                                            if (it.isNotEmpty()) navigate(
                                                it,
                                                streamToken.ip!!,
                                            )
                                        }
                                    }

                                    "cdnvideo" -> {
                                        buildCdnUrlWithSalt(
                                            currentSelectedServer.serverUrl.toString(),
                                            streamToken,
                                        ).also {
                                            if (it.isNotEmpty()) navigate(
                                                it,
                                                streamToken.ip!!,
                                            )
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
        } catch (e: Exception) {
            ViewUtils.hide(binding!!.progressBar)
            e.printStackTrace()
        }
    }

    /**
     * Example: token abc and salt xyz give the stream URL followed by ?token=abc-xyz.
     */
    fun buildFlussonicUrl(
        urlStreaming: String,
        streamToken: StreamToken,
    ): String = "$urlStreaming?token=${streamToken.token}-${streamToken.salt}"

    /**
     * Takes the time from the second-to-last dash-separated part of the salt. Example: salt
     * h-1700-x gives wsTime=1700, with wsSecret set to the token. A null salt puts the text null
     * into wsTime, and a salt without a dash throws at index -1.
     */
    fun buildCdnUrlWithSalt(
        urlStreaming: String,
        streamToken: StreamToken,
    ): String {
        val saltParts = streamToken.salt?.split("-")?.toTypedArray()
        val time = saltParts?.get(saltParts.size - 2)
        return "$urlStreaming?wsTime=$time&wsSecret=${streamToken.token}"
    }

    /**
     * Stores the IP used for the signature, puts the signed URL on the selected server and opens
     * the player, but only while this fragment is the current destination and appDetails is set. A
     * null or empty URL does nothing.
     */
    private fun navigate(
        serverUrl: String?,
        ipAddress: String,
    ) {
        serverUrl?.let {
            if (it.isNotEmpty()) {
                putPrefString("userAwsIpAddressNew", ipAddress).f()
                if (currentSelectedServer.securedServerUrl.length > 0) currentSelectedServer.securedServerUrl = ""
                currentSelectedServer.securedServerUrl = it
                if (!currentSelectedServer.securedServerUrl.isNullOrEmpty() &&
                    this::appDetails.isInitialized &&
                    findNavController().currentDestination?.id == R.id.serversFragment
                ) {
                    unregisterUsbReceiver()
                    findNavController().navigate(
                        ServersFragmentDirections
                            .actionServersToPlayer(appSettings, appDetails, currentSelectedServer),
                    )
                }
            }
        }
    }

    /**
     * Refreshes only when an adapter is attached, since serversAdapter is uninitialised until the
     * first non-empty list.
     */
    private fun notifyAdapterChanged() {
        if (this::serversAdapter.isInitialized && binding!!.serversRecycler.adapter != null) {
            serversAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Reads the ADB setting with a default of 0; any non-zero value counts as enabled.
     */
    fun isAdbEnabled(): Boolean =
        Settings.Secure.getInt(activity?.contentResolver, Settings.Global.ADB_ENABLED, 0) != 0

    /**
     * Registers for USB state broadcasts only while ADB is enabled; the flag is set so
     * unregisterUsbReceiver will undo it.
     */
    private fun registerUsbReceiver() {
        if (isAdbEnabled()) {
            receiverRegistered = true
            val filter = IntentFilter()
            filter.addAction(usbStateAction)
            activity?.registerReceiver(usbStateReceiver, filter)
        }
    }

    private fun unregisterUsbReceiver() {
        if (receiverRegistered) {
            activity?.unregisterReceiver(usbStateReceiver)
            receiverRegistered = false
        }
    }

    /**
     * Attaches the adapter on the first non-empty list and refreshes it afterwards, even when the
     * list is empty. It then sets the item click again on each call, routing a tap through at most
     * one interstitial before the token or direct path.
     */
    private fun setupServersAdapter() {
        if (serversList.isNotEmpty() && binding!!.serversRecycler.adapter != null) {
            serversAdapter.notifyDataSetChanged()
        } else if (serversList.isNotEmpty() && binding!!.serversRecycler.adapter == null) {
            if (!this::layoutManager.isInitialized) {
                layoutManager = LinearLayoutManager(context)
            }

            binding!!.serversRecycler.layoutManager = layoutManager
            // The adapter gets serversList itself, so later in-place changes to that list reach
            // it.
            serversAdapter = ServersAdapter(serversList)
            binding!!.serversRecycler.adapter = serversAdapter
        } else {
            if (binding!!.serversRecycler.adapter != null) {
                serversAdapter.notifyDataSetChanged()
            }
        }
        if (this::serversAdapter.isInitialized) {
            serversAdapter.setOnItemClick {
                currentSelectedServer = it

                // Sponsor rows with a click URL open that URL and go no further.
                if (currentSelectedServer.isSponsorAd == true && !currentSelectedServer.sponsorAdClickUrl.isNullOrEmpty()) {
                    openUrl(currentSelectedServer.sponsorAdClickUrl!!)
                    return@setOnItemClick // returns from the item click lambda only
                }
                // Network order: a loaded AdMob ad, then a ready StartApp ad, then a loaded Unity
                // ad, then no ad. With isScreenAdsLimit on, FeatureFlags.shouldShowAd decides
                // whether this tap gets the ad or goes straight on.
                if (interstitialAd != null) {
                    AppLogger.log("Google ad loaded")
                    if (appDetails.isScreenAdsLimit == true) {
                        if (FeatureFlags.shouldShowAd()) {
                            // After this call, the flow continues from
                            // onAdDismissedFullScreenContent in loadAdmobInterstitialAd, and a new
                            // ad is requested for the next tap.
                            interstitialAd?.e(requireActivity())
                            loadAdmobInterstitialAd()
                        } else {
                            if (currentSelectedServer.isTokenAdded == true) {
                                handleUserToken()
                            } else {
                                val applicationContext = requireActivity().applicationContext
                                if (NetworkChecker.isNetworkAvailable(applicationContext)) {
                                    navigateToPlayerDirect()
                                } else {
                                    if (NotificationUtil.isDialogShowing()) {
                                        NotificationUtil.dismissDialog()
                                    }
                                    NotificationUtil.showAlertDialog(
                                        requireContext(),
                                        R.mipmap.ic_launcher,
                                        getString(R.string.str_alert),
                                        getString(R.string.str_no_internet),
                                        getString(R.string.str_retry),
                                        getString(R.string.str_cancel),
                                        onPositiveClick = {
                                            handleWithoutToken()
                                        },
                                    )
                                }
                            }
                        }
                    } else {
                        interstitialAd?.e(requireActivity())
                        loadAdmobInterstitialAd()
                    }
                } else if (startAppAd != null && startAppAd!!.isReady) {
                    if (appDetails.isScreenAdsLimit == true) {
                        if (FeatureFlags.shouldShowAd()) {
                            // adHidden in showStartAppInterstitialAd continues the flow; the
                            // reload prepares startAppAd for the next tap.
                            showStartAppInterstitialAd()
                            loadStartAppInterstitial()
                            return@setOnItemClick
                        }
                        if (currentSelectedServer.isTokenAdded == true) {
                            handleUserToken()
                        } else {
                            val applicationContext = requireActivity().applicationContext
                            if (NetworkChecker.isNetworkAvailable(applicationContext)) {
                                navigateToPlayerDirect()
                            } else {
                                if (NotificationUtil.isDialogShowing()) {
                                    NotificationUtil.dismissDialog()
                                }
                                NotificationUtil.showAlertDialog(
                                    requireContext(),
                                    R.mipmap.ic_launcher,
                                    getString(R.string.str_alert),
                                    getString(R.string.str_no_internet),
                                    getString(R.string.str_retry),
                                    getString(R.string.str_cancel),
                                    onPositiveClick = {
                                        handleWithoutToken()
                                    },
                                )
                            }
                        }
                    } else {
                        showStartAppInterstitialAd()
                        loadStartAppInterstitial()
                    }
                } else if (appDetails.isUnityAdsShow == true && unityAdLoaded && UnityAds.isInitialized()) {
                    if (appDetails.isScreenAdsLimit == true) {
                        if (FeatureFlags.shouldShowAd()) {
                            // The flow continues in onUnityAdsShowComplete, which also loads the
                            // next ad.
                            showUnityInterstitialAd()
                        } else {
                            if (currentSelectedServer.isTokenAdded == true) {
                                AppLogger.log("No ad go with token to next screen")
                                handleUserToken()
                            } else {
                                AppLogger.log("No ad go with out token to next screen")
                                val applicationContext = requireActivity().applicationContext
                                if (NetworkChecker.isNetworkAvailable(applicationContext)) {
                                    navigateToPlayerDirect()
                                } else {
                                    if (NotificationUtil.isDialogShowing()) {
                                        NotificationUtil.dismissDialog()
                                    }
                                    NotificationUtil.showAlertDialog(
                                        requireContext(),
                                        R.mipmap.ic_launcher,
                                        getString(R.string.str_alert),
                                        getString(R.string.str_no_internet),
                                        getString(R.string.str_retry),
                                        getString(R.string.str_cancel),
                                        onPositiveClick = {
                                            handleWithoutToken()
                                        },
                                    )
                                }
                            }
                        }
                    } else {
                        showUnityInterstitialAd()
                    }
                } else {
                    // No ad is ready: token servers fetch an IP and a signed URL, others open the
                    // player directly when online.
                    if (currentSelectedServer.isTokenAdded == true) {
                        AppLogger.log("No ad go with token to next screen")
                        handleUserToken()
                    } else {
                        AppLogger.log("No ad go with out token to next screen")
                        val applicationContext = requireActivity().applicationContext
                        if (NetworkChecker.isNetworkAvailable(applicationContext)) {
                            navigateToPlayerDirect()
                        } else {
                            if (NotificationUtil.isDialogShowing()) {
                                NotificationUtil.dismissDialog()
                            }
                            NotificationUtil.showAlertDialog(
                                requireContext(),
                                R.mipmap.ic_launcher,
                                getString(R.string.str_alert),
                                getString(R.string.str_no_internet),
                                getString(R.string.str_retry),
                                getString(R.string.str_cancel),
                                onPositiveClick = {
                                    handleWithoutToken()
                                },
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the token flow with an IP lookup when online; offline, Retry calls checkIpAddress
     * directly without checking the network again.
     */
    private fun handleUserToken() {
        try {
            if (NetworkChecker.isNetworkAvailable(requireActivity().applicationContext)) {
                checkIpAddress()
            } else {
                if (NotificationUtil.isDialogShowing()) {
                    NotificationUtil.dismissDialog()
                }
                NotificationUtil.showAlertDialog(
                    requireContext(),
                    R.mipmap.ic_launcher,
                    getString(R.string.str_alert),
                    getString(R.string.str_no_internet),
                    getString(R.string.str_retry),
                    getString(R.string.str_cancel),
                    onPositiveClick = {
                        checkIpAddress()
                    },
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the player directly when online; offline, Retry calls this method again, so each retry
     * re-checks the network.
     */
    private fun handleWithoutToken() {
        try {
            if (NetworkChecker.isNetworkAvailable(requireActivity().applicationContext)) {
                navigateToPlayerDirect()
            } else {
                if (NotificationUtil.isDialogShowing()) {
                    NotificationUtil.dismissDialog()
                }
                NotificationUtil.showAlertDialog(
                    requireContext(),
                    R.mipmap.ic_launcher,
                    getString(R.string.str_alert),
                    getString(R.string.str_no_internet),
                    getString(R.string.str_retry),
                    getString(R.string.str_cancel),
                    onPositiveClick = {
                        handleWithoutToken()
                    },
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Offers the developer settings screen; Cancel finishes the host activity.
     */
    private fun showDebuggingDialogue() {
        NotificationUtil.showDebuggingDialog(
            requireContext(),
            R.mipmap.ic_launcher,
            getString(R.string.usb_detecting_dialogue_title),
            getString(R.string.usb_detecting_message),
            getString(R.string.usb_detecting_action),
            getString(R.string.str_cancel),
            onPositiveClick = {
                openDeveloperSettings()
            },
            onNegativeClick = {
                activity?.finish()
            },
        )
    }

    /**
     * Shows a dialog for a suspended app while this fragment is on top. Both buttons open the Play
     * Store page of newAppPackage, and openAppOnPlayStore then finishes the activity. A null
     * isSuspendApp, message or package throws at the !!.
     */
    private fun handleAppDetailsResponse(details: AppDetails) {
        if (activity != null) {
            if (findNavController().currentDestination?.id == R.id.serversFragment) {
                if (details.isSuspendApp!!) {
                    if (NotificationUtil.isDialogShowing()) {
                        NotificationUtil.dismissDialog()
                    }
                    AppLogger.log("suspend dialogue showing in server on app details change observe")
                    NotificationUtil.showAlertDialog(
                        requireContext(),
                        R.mipmap.ic_launcher,
                        getString(R.string.str_alert),
                        details.suspendAppMessage!!,
                        getString(R.string.str_install),
                        getString(R.string.str_cancel),
                        onPositiveClick = {
                            openAppOnPlayStore(details.newAppPackage!!)
                        },
                        onNegativeClick = {
                            openAppOnPlayStore(details.newAppPackage!!)
                        },
                    )
                }
            }
        }
    }

    /**
     * Must run before the observers and any load, as the load paths read scheduleId, appSettings
     * and appDetails; the observers may later replace appSettings and appDetails with newer
     * values.
     */
    private fun readNavArgs() {
        appSettings = args.settings
        appDetails = args.details
        scheduleId = args.scheduleId
        topHeaderTitle = args.title
    }

    /**
     * Shares fixed text containing the store link through any app that accepts plain text.
     */
    private fun shareApp() {
        try {
            val shareAppIntent =
                Intent().apply {
                    action = Intent.ACTION_SEND
                    this.putExtra(
                        Intent.EXTRA_TEXT,
                        "Hey check out my app at: https://play.google.com/store/apps/details?id=com.pelrorex.livecricket.livegtv",
                    )
                    type = "text/plain"
                }
            startActivity(shareAppIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fetches the client IP from checkIpAddressApiUrl. A non-empty IP is stored and used to
     * generate and store the access token. The flow then either asks the API for a stream token
     * when isServerTokenFetch is on or signs the URL locally in navigateToPlayer. Errors show a
     * toast, and an empty IP does nothing.
     */
    private fun checkIpAddress() {
        try {
            viewModel
                .getIpAddress(appSettings.checkIpAddressApiUrl!!)
                .observe(
                    viewLifecycleOwner,
                ) { response ->
                    if (response.status.isLoading) {
                        ViewUtils.show(binding!!.progressBar)
                    } else if (response.status.isSuccessful) {
                        ViewUtils.hide(binding!!.progressBar)
                        (response.data as String?)?.let { ip ->
                            if (ip.isNotEmpty()) {
                                AppLogger.log("IP Featched")
                                if (this::appSettings.isInitialized) {
                                    putPrefString("userAwsIpAddressNew", ip).f()
                                    generateAndSaveAuthToken(appSettings)
                                }

                                // A null result from getStreamName stops here without navigating.
                                if (appSettings.isServerTokenFetch == true) {
                                    CommonUtills
                                        .getStreamName(
                                            currentSelectedServer.serverUrl
                                                .toString(),
                                        )?.let { streamName ->
                                            getStreamTokenFromServer(streamName)
                                        }
                                } else {
                                    navigateToPlayer(ip.toString())
                                }
                            }
                        }
                    } else if (response.status.isError) {
                        ViewUtils.hide(binding!!.progressBar)
                        if (response.errorMessage != null) {
                            ToastUtil.showToast(requireActivity(), response.errorMessage.toString())
                        }
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // when token is set true
    private fun navigateToPlayer(ip: String) {
        // Picks the key pair. With isAppAuthKeysUsed, the local keys are encrypted with the same
        // secrets the builders decrypt with, so both sources reach the builders in the same form;
        // otherwise the keys from settings are passed. Server types other than flussonic and
        // cdnvideo do nothing.
        if (appSettings.isAppAuthKeysUsed == true) {
            when (currentSelectedServer.serverType) {
                "flussonic" -> {
                    val secureUrlFluss =
                        buildFlussonicSecuredUrl(
                            currentSelectedServer.serverUrl.toString(),
                            ip,
                            StringDecryptor.encrypt(CommonUtills.getLocalAppAuthKey1(), CommonUtills.getAppAuthKeySecret1()),
                            StringDecryptor.encrypt(CommonUtills.getLocalAppAuthKey2(), CommonUtills.getAppAuthKeySecret2()),
                        )
                    navigate(secureUrlFluss, ip)
                }

                "cdnvideo" -> {
                    val secureUrlCdnvideo =
                        buildCdnSecuredUrl(
                            currentSelectedServer.serverUrl.toString(),
                            ip,
                            StringDecryptor.encrypt(CommonUtills.getLocalAppAuthKey1(), CommonUtills.getAppAuthKeySecret1()),
                            StringDecryptor.encrypt(CommonUtills.getLocalAppAuthKey2(), CommonUtills.getAppAuthKeySecret2()),
                        )
                    navigate(secureUrlCdnvideo, ip)
                }
            }
        } else {
            when (currentSelectedServer.serverType) {
                "flussonic" -> {
                    val secureUrlFluss =
                        buildFlussonicSecuredUrl(
                            currentSelectedServer.serverUrl.toString(),
                            ip,
                            appSettings.appAuthKey1,
                            appSettings.appAuthKey2,
                        )
                    navigate(secureUrlFluss, ip)
                }

                "cdnvideo" -> {
                    val secureUrlCdnvideo =
                        buildCdnSecuredUrl(
                            currentSelectedServer.serverUrl.toString(),
                            ip,
                            appSettings.appAuthKey1,
                            appSettings.appAuthKey2,
                        )
                    navigate(secureUrlCdnvideo, ip)
                }
            }
        }
    }

    /**
     * Builds the access token from streamKey and the IP stored in preferences, and stores it under
     * accessToken. The secret comes from the app signature when isAppSigningKeyUsed, from local
     * server keys encrypted with their secrets when isServerLocalAuthKeyUsed, or else from the
     * keys in settings.
     */
    private fun generateAndSaveAuthToken(settings: AppSettings) {
        var userIP: String? = null
        getPrefString("userAwsIpAddressNew", "")
            .g { ip ->
                userIP = ip
            }
        // A null or empty IP leaves any stored token unchanged.
        if (userIP != null) {
            if (!userIP.isNullOrEmpty()) {
                val token: String?
                if (settings.isAppSigningKeyUsed == true) {
                    if (activity != null && context != null) {
                        if (AppSignature
                                .getSignature(
                                    requireContext(),
                                ) != null
                        ) {
                            val secretKey: String? = AppSignature.getSignature(requireContext())
                            LogUtil.d(
                                "APP_SIGNING_KEY_FOUND",
                                AppSignature
                                    .getSignature(requireContext())
                                    .toString()
                                    .trim(),
                            )
                            token =
                                CommonUtills.generateSigningKeyToken(
                                    settings.streamKey!!,
                                    userIP!!,
                                    secretKey,
                                )
                        } else {
                            LogUtil.d("APP_SIGNING_KEY_NOT_FOUND", "Not Found")
                            // Without a signature the activity is closed and no token is stored
                            // for this tap.
                            finishActivity()
                            token = null
                        }
                    } else {
                        token = null
                    }
                } else {
                    if (settings.isServerLocalAuthKeyUsed == true) {
                        token =
                            CommonUtills.generateAuthToken(
                                settings.streamKey!!,
                                userIP!!,
                                StringDecryptor.encrypt(CommonUtills.getLocalServerAuthKey1(), CommonUtills.getServerAuthKeySecret1()),
                                StringDecryptor.encrypt(CommonUtills.getLocalServerAuthKey2(), CommonUtills.getServerAuthKeySecret2()),
                            )
                    } else {
                        token =
                            CommonUtills.generateAuthToken(
                                settings.streamKey!!,
                                userIP!!,
                                settings.serverAuthKey1,
                                settings.serverAuthKey2,
                            )
                    }
                }
                token?.let {
                    putPrefString("accessToken", it).f()
                }
            }
        }
    }

    private fun finishActivity() {
        if (activity != null) {
            activity?.finish()
        }
    }

    /**
     * Returns the kept rootView when this fragment already built its view, so bindings, view
     * models and observers are set up once per instance; viewModelFactory must be injected before
     * this runs.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        if (rootView != null) {
            return rootView as View
        }
        AppLogger.log("Servers Fragment Launched")
        binding = ServersBinding.inflate(inflater, container, false)
        // SharedViewModel is scoped to the activity, so its settings and details are shared with
        // other fragments there; ServersViewModel belongs to this fragment.
        sharedViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[SharedViewModel::class.java]
        viewModel = ViewModelProvider(this, viewModelFactory)[ServersViewModel::class.java]
        if (context != null) {
            layoutManager = LinearLayoutManager(context)
        }
        readNavArgs()
        setupObservers()
        return binding!!.root
    }

    /**
     * Unregisters the USB receiver and removes the Firebase listener so neither calls back into a
     * destroyed fragment.
     */
    override fun onDestroy() {
        try {
            super.onDestroy()
            unregisterUsbReceiver()
            if (this::serversDbRefrence.isInitialized && this::serversDbEventListener.isInitialized) {
                serversDbRefrence.removeEventListener(serversDbEventListener)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A deferred error dialog takes priority over the version check. The receiver is registered
     * again here, because opening the player unregistered it.
     */
    override fun onResume() {
        super.onResume()
        if (hasApiError) {
            showErrorDialogue(getString(R.string.servers_api_error))
        } else {
            checkIsServersVersionUpdatedOnFragmentResume()
        }
        if (isAdbEnabled() && !receiverRegistered) {
            registerUsbReceiver()
        }
    }

    /**
     * The first creation either starts loading at once or, when ADB is enabled, registers the USB
     * receiver and leaves loading to a broadcast without a USB connection.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        if (rootView != null) {
            return
        }
        rootView = view
        if (isAdbEnabled()) {
            registerUsbReceiver()
        } else {
            initAdsAndLoadData()
        }
    }
}
