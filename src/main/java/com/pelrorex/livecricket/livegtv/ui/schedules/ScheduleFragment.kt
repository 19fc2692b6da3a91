/*
 * Shows the match schedules for one league, loaded from a Firebase Realtime Database path or from
 * a server API depending on app settings, with native-ad rows mixed in and a live countdown on
 * each row. onCreateView reads the navigation arguments and registers observers, and onViewCreated
 * starts the ad SDKs, the header, the database reference and the first load, once per cached view.
 * Both load paths refill one shared schedulesList in place, hand it to ScheduleAdapter and restart
 * the countdown timers held in countdownTimers. A row tap shows an interstitial from the first
 * network that has one ready, and that ad's close callback opens the details screen; with no ad
 * ready, the tap navigates directly.
 */
package com.pelrorex.livecricket.livegtv.ui.schedules

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.google.gson.GsonBuilder
import com.pelrorex.livecricket.livegtv.R
import com.pelrorex.livecricket.livegtv.repository.model.appdetails.AppDetails
import com.pelrorex.livecricket.livegtv.repository.model.appdetails.SponsorAd
import com.pelrorex.livecricket.livegtv.repository.model.appsettings.AppSettings
import com.pelrorex.livecricket.livegtv.repository.model.schedules.SchedulesItem
import com.pelrorex.livecricket.livegtv.utils.CommonEnums
import com.pelrorex.livecricket.livegtv.utils.CommonUtills
import com.pelrorex.livecricket.livegtv.utils.NotificationUtil
import com.pelrorex.livecricket.livegtv.utils.extensions.getFloatPreference
import com.pelrorex.livecricket.livegtv.utils.extensions.putFloatPreference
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
import databinding.FragmentScheduleBinding
import helpers.AppLogger
import helpers.FeatureFlags
import helpers.NetworkChecker
import helpers.StringDecryptor
import helpers.StringTable
import shared.SharedViewModel
import time.TimeUtils
import views.hide
import views.show
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Deprecation warnings are suppressed for the whole class, so calls to deprecated platform or
 * library APIs here compile without notice.
 */
@Suppress("DEPRECATION")
class ScheduleFragment : BaseFragment() {

    /**
     * Scoped to the activity, so the same instance and its LiveData outlive this fragment's view
     * and are shared with other fragments of that activity.
     */
    private lateinit var viewModel: ScheduleViewModel
    /**
     * Valid only after onCreateView has inflated the layout; reading it earlier throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentScheduleBinding? = null

    /**
     * Has to be assigned before onCreateView runs, because both view models are built from it
     * there; otherwise the lateinit read throws.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Holds a loaded AdMob interstitial; null means none is ready, which sends a row tap on to the
     * Unity or StartApp branch.
     */
    private var admobInterstitialAd: AdManagerInterstitialAd? = null
    /**
     * Created in initAds, set to null when a load fails and rebuilt on the next
     * loadStartAppInterstitial call.
     */
    private var startAppInterstitialAd: StartAppAd? = null

    private var leagueId: Int = 0
    private var sportId: Int = 0

    private lateinit var appSettings: AppSettings
    private lateinit var appDetails: AppDetails

    /**
     * Owns every running row countdown; startCountdowns cancels and clears them before starting
     * new ones, and onDestroy cancels them.
     */
    private val countdownTimers: ArrayList<CountDownTimer> = ArrayList()

    /**
     * Slot index used for the header banner, in both appDetails.sponsorAds and
     * appDetails.admobAds; the list must have more entries than this for the slot to be used.
     */
    private val admobBannerIndex: Int = 2

    /**
     * Slot index in appDetails.admobAds that configures the interstitial; hasAdmobAd and
     * loadAdmobInterstitialAd check the list is long enough first.
     */
    private val admobInterstitialIndex: Int = 7

    /**
     * Slot index in appDetails.admobAds that configures the native ad rows inserted by
     * insertNativeAds.
     */
    private val admobNativeIndex: Int = 11

    private var launchState: Int = 1

    /**
     * Caches the first created view; onCreateView returns it on re-entry so the list, adapter and
     * timers are not rebuilt when coming back from the details screen.
     */
    private var rootView: View? = null

    private lateinit var schedulesAdapter: ScheduleAdapter

    /**
     * The adapter is built on this exact instance, so every load clears and refills it in place
     * instead of assigning a new list.
     */
    private var schedulesList: ArrayList<SchedulesItem> = arrayListOf()

    /**
     * Set on each row tap and read later by navigateToSchedule, which may run from an ad's close
     * callback after the tap returns.
     */
    private lateinit var currentSelectedSchedule: SchedulesItem

    private lateinit var scheduleDataBase: FirebaseDatabase

    private lateinit var schedulesDataRefrence: DatabaseReference

    /**
     * Registered by loadFirebaseSchedules; it stays attached until the next registration or
     * onDestroy removes it.
     */
    private lateinit var schedulesDbEventListener: ValueEventListener

    private lateinit var sharedViewModel: SharedViewModel

    /**
     * True when an error dialog could not be shown because this screen was not the current
     * destination; onResume shows it then instead of the version check.
     */
    private var pendingErrorRetry = false

    private val args: ScheduleFragmentArgs by navArgs()

    /**
     * Must run before onViewCreated, because initAds reads appDetails and leagueId straight away.
     */
    private fun loadNavArgs() {
        appSettings = args.appSettings
        appDetails = args.appDetails
        leagueId = args.leagueId
        sportId = args.sportId
        topHeaderTitle = args.topHeaderTitle
    }

    /**
     * Assigned to layoutParams.height, so it is a pixel value, not density-independent.
     */
    private val sponsorImageHeight: Int = 170

    private var playStoreIntent: Intent? = null

    /**
     * Filled only from the navigation arguments; setHeaderTitle checks that it is initialised
     * before use.
     */
    private lateinit var topHeaderTitle: String

    /**
     * Built in onCreateView when a context exists, or later in setupLeaguesAdapter; the scroll
     * listener reads it on every scroll-state change.
     */
    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var imm: InputMethodManager

    /**
     * True from a successful Unity load until showing starts, completes or fails; the row-tap
     * handler uses it to decide whether the Unity branch can run.
     */
    var unityInterstitialLoaded = false


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Returning the cached view skips the inflation, the new binding and the second set of
        // observers and listeners that would otherwise be added.
        if (rootView != null) return rootView as View

        AppLogger.log("Scheval leaguesResponse = dataSnapshot.children.mapNotNull { it.getValue(LeaguesItem::class.java) }dules Fragment Launched")

        _binding = FragmentScheduleBinding.inflate(inflater, container, false)
        // Both view models come from the activity's store, so values they hold persist across this
        // fragment's view recreation.
        sharedViewModel = ViewModelProvider(
            requireActivity(),
            viewModelFactory
        ).get(SharedViewModel::class.java)
        viewModel = ViewModelProvider(
            requireActivity(),
            viewModelFactory
        ).get(ScheduleViewModel::class.java)

        // The layout manager and input manager are only built when the fragment is attached;
        // setupLeaguesAdapter and updateSearchFocus handle the case where they were not.
        if (context != null && activity != null) {
            layoutManager = LinearLayoutManager(context)

            imm =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        // Keeps the search box from taking focus, and so the keyboard, when the screen first
        // appears.
        binding.etSearch.clearFocus()

        // The navigation arguments fill appSettings and appDetails first; the observers registered
        // next can later overwrite them with the shared view model's values.
        loadNavArgs()
        setupObservers()
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        launchState = 3
    }

    /**
     * A deferred error dialog takes priority; only without one does resume check for a newer
     * schedules version, which reloads immediately when found.
     */
    override fun onResume() {
        super.onResume()
        if (pendingErrorRetry) {
            val message = getString(R.string.schedule_api_error)
            showErrorDialogue(message)
        }else{
            checkIsSchedulesVersionUpdatedonFragmentResume()
        }
        // Reopens the keyboard if a search is active, otherwise hides it, so the focus state
        // matches the search text after returning.
        updateSearchFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView returns the cached root on later visits, so this guard makes ad setup and
        // the first load run only for the first view.
        if (rootView != null) return
        rootView = view
        initAds()
    }

    /**
     * Removing the listener stops database callbacks from touching this fragment's views after it
     * is gone; the isInitialized checks cover the server-API path, where no listener was ever
     * made.
     */
    override fun onDestroy() {
        try {
            super.onDestroy()
            if (::schedulesDataRefrence.isInitialized && ::schedulesDbEventListener.isInitialized) {
                schedulesDataRefrence.removeEventListener(schedulesDbEventListener)
            }

            for (timer in countdownTimers) timer.cancel()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The order matters: the database reference must exist before loadImportantDataAndComponents,
     * otherwise the Firebase branch does nothing and no schedules appear.
     */
    private fun initAds() {
        MobileAds.initialize(requireActivity())
        val startAppId = appDetails.startAppId
        // The StartApp SDK is only initialised when appDetails carries an app id.
        if (startAppId != null) {
            StartAppSDK.initParams(requireActivity(), startAppId)
                .setCallback {  }
                .init()
        }
        StartAppSDK.setUserConsent(
            requireActivity(),
            "pas",
            System.currentTimeMillis(),
            false
        )
        // Created here so a row tap can check isReady even before loadStartAppInterstitial has
        // run.
        startAppInterstitialAd = StartAppAd(requireActivity())
        setHeaderTitle()
        bindHeaderButtons()
        showHeaderAd()
        loadInterstitialAd()
        initFirebaseReference()
        loadImportantDataAndComponents()
    }

    private fun setupObservers() {
        AppLogger.log("Setup Observer In Schedule Fragment")

        // This fragment is the lifecycle owner, so the observer goes with it and fires only while it
        // is started. The destination check and the process-wide CommonUtills flag make the
        // force-update and version checks run once, and only on this screen.
        sharedViewModel.getAppSettings().observe(this) { appSetting ->
            appSettings = appSetting!!
            // findNavController needs the fragment to be attached, so the whole check is skipped
            // while it is detached.
            if (activity != null) {
                val currentNavFragment = findNavController().currentDestination
                if (currentNavFragment?.id == R.id.schedulesFragment) {
                    if (!CommonUtills.isAppSettingsObserved) {
                        CommonUtills.isAppSettingsObserved = true
                        // Example: minimumVersionSupport 42 with an installed version code 40
                        // shows the force-update dialog; Install opens the store listing and
                        // Cancel finishes the activity. A null minimumVersionSupport throws here.
                        if (appSettings.minimumVersionSupport!! > CommonUtills.getVersionCode()) {
                            val currentActivity = activity
                            if (currentActivity != null && !currentActivity.isFinishing) {
                                if (NotificationUtil.isShowing()) {
                                    NotificationUtil.dismiss()
                                }
                                NotificationUtil.showAlertDialog(
                                    requireActivity(),
                                    R.mipmap.ic_launcher,
                                    getString(R.string.str_alert),
                                    getString(R.string.str_force_update),
                                    getString(R.string.str_install),
                                    getString(R.string.str_cancel),
                                    {
                                        openPlayStoreListing()
                                    },
                                    {
                                        activity?.finish()
                                    }
                                )
                            }
                        }
                        AppLogger.log("checkIsSchedulesVersionUpdated from observer")
                        // Runs whether or not the update dialog was shown, and any reload it
                        // triggers comes after the delay from TimeUtils.
                        checkIsSchedulesVersionUpdated()
                    }
                }
            }
        }

        // Null values are ignored; the shared CommonUtills flag lets the suspend check run only
        // once while this screen is the current destination.
        sharedViewModel.getAppDetails().observe(this) { appDetail ->
            if (appDetail != null) {
                appDetails = appDetail
                if (activity != null) {
                    val currentNavFragment = findNavController().currentDestination
                    if (currentNavFragment?.id == R.id.schedulesFragment) {
                        if (!CommonUtills.isAppDetailsObserved) {
                            CommonUtills.isAppDetailsObserved = true
                            AppLogger.log("App details change observed in schedule fragment")
                            handleAppDetailsResponse(appDetails)
                        }
                    }
                }
            }
        }

        // Pull-to-refresh goes through the same network and source checks as the first load.
        binding.swipeRefreshLayout.setOnRefreshListener {
            loadImportantDataAndComponents()
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Both the query and the schedule names are lowercased with the default locale, so
                // matching ignores case.
                val searchQuery = s?.toString()?.lowercase(Locale.getDefault()) ?: ""
                filterSchedules(searchQuery)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Pull-to-refresh is enabled only when the list is at its first item and the search box is
        // empty; otherwise a pull mid-list or on filtered results would reload.
        binding.rvSchedules.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val firstVisibleItem = layoutManager.Z1()
                if (firstVisibleItem > 0) {
                    binding.swipeRefreshLayout.setEnabled(false)
                } else {
                    val searchQuery = binding.etSearch.text
                    if (searchQuery.isEmpty()) {
                        binding.swipeRefreshLayout.setEnabled(true)
                        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            if (binding.swipeRefreshLayout.isRefreshing) {
                                recyclerView.C1()
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Example: the query "ind" keeps a row named "India vs Australia", because its lowercased name
     * contains "ind". Native-ad rows have no name, so they drop out of any filtered list. Before
     * the adapter exists this does nothing.
     */
    private fun filterSchedules(searchQuery: String) {
        if (::schedulesAdapter.isInitialized) {
            val filteredList: ArrayList<SchedulesItem>
            if (searchQuery.isNotEmpty() && schedulesList.size > 0) {
                // Refresh stays off while filtering, so a reload cannot replace the list under a
                // filtered view.
                binding.swipeRefreshLayout.setEnabled(false)
                filteredList = ArrayList()
                for (schedule in schedulesList) {
                    if (schedule.scheduleName?.lowercase(Locale.getDefault())
                            ?.contains(searchQuery) == true
                    ) filteredList.add(schedule)
                }

                schedulesAdapter.updateList(filteredList)

                // Countdowns restart on the filtered list, because each timer writes to a
                // position, and positions in the filtered list differ from those in the full list.
                startCountdowns(schedulesAdapter, filteredList)
            } else {
                // An empty query, or an empty schedules list, restores the full list and turns
                // refresh back on.
                schedulesAdapter.updateList(schedulesList)
                binding.swipeRefreshLayout.setEnabled(true)
                startCountdowns(schedulesAdapter, schedulesList)
            }
        }
    }

    /**
     * Only notifies once an adapter exists and is attached to the RecyclerView; otherwise there is
     * nothing to redraw.
     */
    private fun notifyAdapter() {
        if (::schedulesAdapter.isInitialized && binding.rvSchedules.adapter != null) {
            schedulesAdapter.notifyDataSetChanged()
        }
    }

    /**
     * dataList must be the list the adapter is showing, because each timer addresses rows by their
     * index in it.
     */
    private fun startCountdowns(adapter: ScheduleAdapter, dataList: List<SchedulesItem>) {
        // Cancel previous timers to prevent duplicates
        if (countdownTimers.isNotEmpty()) {
            for (timer in countdownTimers) {
                timer.cancel()
            }
            countdownTimers.clear()
        }

        // Create a timer for each non-ad item
        for (position in dataList.indices) {
            if (dataList[position].isNativeAd == false) {
                // The start time is passed as text to TimeUtils, which returns the milliseconds
                // left; zero or less means the event is no longer upcoming.
                val timeRemaining = TimeUtils.getRemainingMillis(dataList[position].startTime.toString())
                if (timeRemaining > 0) {
                    val timer = RemainingTimeTimer(timeRemaining, dataList, position, adapter)
                    countdownTimers.add(timer)
                    timer.start()
                } else {
                    // Event has already started or finished
                    dataList[position].setRemainingTime("")
                    adapter.updateRemainingTime(position, "", false)
                }
            }
        }
    }

    /**
     * Ticks once every 1000 ms and writes the formatted time both into the item and into the
     * adapter row at the same position. Example: 600000 ms left gives isImminent true, while
     * 3600000 ms gives false.
     */
    private class RemainingTimeTimer(
        millisInFuture: Long,
        private val dataList: List<SchedulesItem>,
        private val itemPosition: Int,
        private val adapter: ScheduleAdapter
    ) : CountDownTimer(millisInFuture, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            val timeLeft = TimeUtils.formatRemainingTime(millisUntilFinished)
            val isImminent = millisUntilFinished < 900000 // 15 minutes in milliseconds

            dataList[itemPosition].setRemainingTime(timeLeft)
            adapter.updateRemainingTime(itemPosition, timeLeft, isImminent)
        }

        /**
         * At zero the row switches to the fixed "Now Playing" text, without the imminent styling.
         */
        override fun onFinish() {
            dataList[itemPosition].setRemainingTime("Now Playing")
            adapter.updateRemainingTime(itemPosition, "Now Playing", false)
        }
    }

    /**
     * Only one network is loaded, in priority order: AdMob when enabled and slot 7 is configured,
     * else StartApp, else Unity if its SDK is initialised. The catch covers a null admobAds list,
     * which hasAdmobAd turns into an exception.
     */
    private fun loadInterstitialAd() {
        try {
            if (appDetails.isAdmobAdsShow == true && hasAdmobAd(admobInterstitialIndex)) {
                loadAdmobInterstitialAd()
            } else if (appDetails.isStartAppAdsShow == true) {
                loadStartAppInterstitial()
            } else if (appDetails.isUnityAdsShow == true && UnityAds.isInitialized()) {
                loadUnityInterstitial()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun loadStartAppInterstitial() {
        try {
            // Recreates the ad object if an earlier failed load set it to null.
            if (startAppInterstitialAd == null) startAppInterstitialAd = StartAppAd(requireActivity())
            startAppInterstitialAd!!.loadAd(object : AdEventListener {
                override fun onReceiveAd(ad: Ad) {
                    Log.d("START_APP", "RECEIVED")
                }

                override fun onFailedToReceiveAd(ad: Ad?) {
                    // Clearing the field on failure makes the row-tap handler skip StartApp and
                    // move on to direct navigation.
                    startAppInterstitialAd = null
                    Log.d("START_APP", "FAILED TO RECEIVE")
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * True only when admobAds has more entries than indexAd and that slot's isAdShow is true.
     * Example: with 8 slots, index 7 is checked; with 7 slots, the result is false. A null
     * admobAds list throws.
     */
    private fun hasAdmobAd(indexAd: Int): Boolean {
        var show = false
        if (appDetails.admobAds?.size!! > indexAd) {
            if (appDetails.admobAds!![indexAd].isAdShow ?: false) {
                show = true
            }
        }
        return show
    }

    /**
     * The banner view is added to the container only in onBannerLoaded, so a failed load leaves
     * the container empty.
     */
    private fun showUnityBanner() {
        UnityBannerSize(320, 50)
        val bannerView = BannerView(
            activity,
            "Banner_Android",
            UnityBannerSize.getStandard()
        )

        bannerView.setListener(object : BannerView.IListener {
            override fun onBannerLoaded(bannerAdView: BannerView?) {
                AppLogger.log("Unity banner-server loaded")
                binding.adContainer.addView(bannerAdView)
            }

            override fun onBannerClick(bannerAdView: BannerView?) {
            }

            override fun onBannerFailedToLoad(
                bannerAdView: BannerView?,
                errorInfo: BannerErrorInfo?
            ) {
                AppLogger.log("Failed to load unity banner-server ad: $errorInfo")
            }

            override fun onBannerLeftApplication(bannerAdView: BannerView?) {
            }

            override fun onBannerShown(bannerAdView: BannerView?) {
                AppLogger.log("Unity banner-server shown")
            }
        })

        AppLogger.log("Unity SDK initialized:")

        bannerView.load()

        AppLogger.log("Unity banner-server requested at server screen")
    }

    private fun loadUnityInterstitial() {
        AppLogger.log("Unity interstitial ad loading requested")

        // The loaded state is tracked only through unityInterstitialLoaded; the placement id comes
        // from appDetails.unityInterAdtId.
        UnityAds.load(appDetails.unityInterAdtId, object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String) {
                AppLogger.log("Unity interstitial ad loaded successfully")

                unityInterstitialLoaded = true
            }

            override fun onUnityAdsFailedToLoad(
                placementId: String?,
                error: UnityAds.UnityAdsLoadError?,
                message: String?
            ) {
                unityInterstitialLoaded = false

                AppLogger.log("Failed to load unity  interstitial ad: $error - $message")
            }
        })
    }

    /**
     * The container is cleared first so that each call holds a single header ad. An enabled
     * sponsor slot 2 wins and returns early, even when showSponsorAd adds nothing. Otherwise the
     * order is AdMob, then StartApp, then Unity.
     */
    private fun showHeaderAd() {
        binding.adContainer.removeAllViews()

        if (appDetails.isSponsorAdsShow == true) {
            if (appDetails.sponsorAds?.size!! > admobBannerIndex) {
                if (appDetails.sponsorAds!![admobBannerIndex].isAdShow == true) {
                    showSponsorAd(appDetails.sponsorAds!![admobBannerIndex])
                    return
                }
            }
        }

        if (appDetails.isAdmobAdsShow == true && hasAdmobAd(admobBannerIndex)) {
            loadAdmobBanner()
        } else if (appDetails.isStartAppAdsShow == true) {
            showStartAppBanner()
        } else if (appDetails.isUnityAdsShow == true) {
            if (UnityAds.isInitialized()) {
                showUnityBanner()
            } else AppLogger.log("Unity SDK is not initialized")
        }
    }

    /**
     * Loading is asynchronous: the ad reaches admobInterstitialAd only in onAdLoaded, and a
     * failure falls back to loading a StartApp interstitial when StartApp is enabled.
     */
    private fun loadAdmobInterstitialAd() {
        if (appDetails.admobAds?.size!! > admobInterstitialIndex) {
            val interstitialAdRequest = AdManagerAdRequest.Builder().build()
            AdManagerInterstitialAd.load(requireContext(),
                appDetails.admobAds!![admobInterstitialIndex].adUId.toString(),
                interstitialAdRequest,
                object : AdManagerInterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        admobInterstitialAd = null

                        if (appDetails.isStartAppAdsShow == true) {
                            loadStartAppInterstitial()
                        }
                    }

                    override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                        admobInterstitialAd = interstitialAd
                    }
                })

            admobInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                // Navigation to the details screen happens here, after the ad closes, not in the
                // tap handler; offline, a retry dialog appears instead.
                override fun onAdDismissedFullScreenContent() {
                    if (NetworkChecker.isNetworkAvailable(requireActivity().applicationContext)) {
                        navigateToSchedule()
                    } else {
                        if (NotificationUtil.isShowing()) {
                            NotificationUtil.dismiss()
                        }
                        NotificationUtil.showAlertDialog(
                            requireContext(),
                            R.mipmap.ic_launcher,
                            getString(R.string.str_alert),
                            getString(R.string.str_no_internet),
                            getString(R.string.str_retry),
                            getString(R.string.str_cancel),
                            {
                                handleInternetRetry()
                            }
                        )
                    }
                }

                override fun onAdShowedFullScreenContent() {
                    // Clearing the field once the ad shows means the same ad object is never shown
                    // twice.
                    admobInterstitialAd = null
                }
            }
        }
    }

    /**
     * The adView is added to the container before loading; on failure BannerAdListener clears it
     * and may show a StartApp banner instead.
     */
    private fun loadAdmobBanner() {
        if (appDetails.admobAds?.size!! > admobBannerIndex) {
            val adRequest = AdManagerAdRequest.Builder().build()
            val adView = AdManagerAdView(requireActivity())
            adView.setAdUnitId(
                appDetails.admobAds!![admobBannerIndex].adUId.toString()
            )
            adView.setAdSizes(AdSize.i)

            binding.adContainer.addView(adView)
            adView.loadAd(adRequest)
            adView.adListener = BannerAdListener(adView, this)
            adView.loadAd(adRequest)
        }
    }

    /**
     * Any exception from creating or showing the StartApp banner is caught and logged, leaving the
     * container as it was.
     */
    private fun showStartAppBanner() {
        try {
            val banner = Banner(activity)
            binding.adContainer.addView(banner)
            banner.loadAd()
            banner.showBanner()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Example: stored version 1.1 and remote schedulesDatabaseVersion 1.2 lead, if
     * CommonUtills.isNewVersion also agrees, to a reload after the TimeUtils delay. 1.1 is the
     * default when nothing is stored, and a null remote version throws.
     */
    private fun checkIsSchedulesVersionUpdated() {
        var localSchedulesDbVersion = 1.1f
        getFloatPreference("keySchedulesDbVersion", 1.1f).subscribe { version ->
            localSchedulesDbVersion = version
        }
        if (::appSettings.isInitialized) {
            if (appSettings.schedulesDatabaseVersion!! > localSchedulesDbVersion) {
                if (CommonUtills.isNewVersion(
                        appSettings.schedulesDatabaseVersion!!,
                        "keySchedulesDbVersion",
                    )
                ) {
                    localSchedulesDbVersion = appSettings.schedulesDatabaseVersion!!
                    scheduleDelayedReload()
                }
            }
        }
    }

    /**
     * Same check as checkIsSchedulesVersionUpdated, but used on resume, so a newer version reloads
     * at once instead of after a delay.
     */
    private fun checkIsSchedulesVersionUpdatedonFragmentResume() {
        var localSchedulesDbVersion = 1.1f
        getFloatPreference("keySchedulesDbVersion", 1.1f).subscribe { version ->
            localSchedulesDbVersion = version
        }
        if (::appSettings.isInitialized) {
            if (appSettings.schedulesDatabaseVersion!! > localSchedulesDbVersion) {
                if (CommonUtills.isNewVersion(
                        appSettings.schedulesDatabaseVersion!!,
                        "keySchedulesDbVersion",
                    )
                ) {
                    localSchedulesDbVersion = appSettings.schedulesDatabaseVersion!!
                    loadImportantDataAndComponents()
                }
            }
        }
    }

    /**
     * Each Retry press checks the network again and reopens the same dialog until it is available;
     * there is no limit on retries.
     */
    private fun handleInternetRetry() {
        try {
            if (NetworkChecker.isNetworkAvailable(requireActivity().applicationContext)) {
                navigateToSchedule()
            } else {
                if (NotificationUtil.isShowing()) {
                    NotificationUtil.dismiss()
                }
                NotificationUtil.showAlertDialog(
                    requireContext(),
                    R.mipmap.ic_launcher,
                    getString(R.string.str_alert),
                    getString(R.string.str_no_internet),
                    getString(R.string.str_retry),
                    getString(R.string.str_cancel),
                    {
                        handleInternetRetry()
                    }
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The isAdded and activity checks matter because timers, dialogs and observers call this after
     * the fragment may have been detached.
     */
    private fun loadImportantDataAndComponents() {
        Log.d("AppLog", "Schedule Updated for new Version")
        if (isAdded && activity != null) {
            if (NetworkChecker.isNetworkAvailable(requireActivity().applicationContext)) {
                if (::appSettings.isInitialized) {
                    // The database path is used only when settings allow it; in every other case,
                    // including settings not yet available, the server API is used.
                    if (appSettings.isFirebaseDatabaseAccess == true) {
                        loadSchedulesFromFirebase()
                        return
                    }
                }
                loadScheduleDataFromLocalServer()
            } else {
                // Stops a pull-to-refresh spinner so it does not spin behind the offline dialog.
                binding.swipeRefreshLayout.setRefreshing(false)
                if (NotificationUtil.isShowing()) {
                    NotificationUtil.dismiss()
                }
                NotificationUtil.showAlertDialog(
                    requireContext(),
                    R.mipmap.ic_launcher,
                    getString(R.string.str_alert),
                    getString(R.string.str_no_internet),
                    getString(R.string.str_retry),
                    getString(R.string.str_cancel),
                    {
                        loadImportantDataAndComponents()
                    },
                    {
                        // Cancel leaves the screen only when nothing has been loaded yet; with
                        // schedules already shown, the user stays on the list.
                        val dataList = schedulesList
                        if (dataList.isEmpty()) navigateBackIfOnSchedules()
                    }
                )
            }
        }
    }

    // Reloads the schedules once after the delay given by TimeUtils
    private fun scheduleDelayedReload() {
        // TimerTask runs on the timer's own thread, so the reload is posted to the UI thread; if
        // the fragment is detached by then, activity is null and nothing reloads.
        val timer = Timer()
        val delay = TimeUtils.getRefreshDelay()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Cancelling inside run ends this one-shot timer and its thread once the task has
                // fired.
                timer.cancel()
                activity?.runOnUiThread { loadImportantDataAndComponents() }
            }
        }, delay)
    }

    /**
     * The database URL comes from StringTable and StringDecryptor with the key from CommonUtills.
     * The path uses appDetails.sportsId, not the sportId navigation argument: sportsId 4 and
     * leagueId 12 give "Schedules/4/12".
     */
    private fun initFirebaseReference() {
        scheduleDataBase = Firebase.database(
            StringDecryptor.decrypt(
                StringTable.get(2225),
                CommonUtills.getDecryptionKey()
            )
        )
        if (::scheduleDataBase.isInitialized) {
            schedulesDataRefrence =
                scheduleDataBase.getReference("Schedules/${appDetails.sportsId}/$leagueId")
        }
    }

    /**
     * Sends sport_id and league_id from the navigation arguments plus type "live" to the SCHEDULES
     * endpoint built from serverApiBaseUrl, which must not be null.
     */
    private fun loadScheduleDataFromLocalServer() {
        try {
            val params: HashMap<String, Any> = HashMap()
            params["sport_id"] = sportId
            params["league_id"] = leagueId
            params["type"] = "live"

            viewModel.getSchedules(params, CommonUtills.buildApiUrl(appSettings.serverApiBaseUrl!!, CommonEnums.SCHEDULES))
                .observe(
                    viewLifecycleOwner
                ) { result ->
                    if (result.status.isLoading()) {
                        // The progress bar is skipped during pull-to-refresh so two spinners never
                        // show at once.
                        if (!binding.swipeRefreshLayout.isRefreshing) binding.progressBar.show()
                    } else if (result.status.isError()) {
                        binding.progressBar.hide()

                        AppLogger.log("Schedule Error:${result.errorMessage}")

                        binding.swipeRefreshLayout.setRefreshing(false)

                        if (activity != null) {
                            if (NotificationUtil.isShowing()) NotificationUtil.dismiss()
                        }
                        // The error dialog either appears now or is deferred to onResume through
                        // pendingErrorRetry; a null errorMessage throws here.
                        showErrorDialogue(result.errorMessage!!)
                    } else if (result.status.isSuccessful()) {
                        binding.progressBar.hide()

                        binding.swipeRefreshLayout.setRefreshing(false)

                        val schedulesResult = result.data?.data

                        AppLogger.log("Schedule loaded from local server")

                        val schedulesResultJson = GsonBuilder().e().create().toJson(schedulesResult)

                        AppLogger.log(schedulesResultJson)

                        // An empty or null result leaves the current schedulesList untouched, but
                        // the version is still stored and the adapter step still runs.
                        if (!schedulesResult.isNullOrEmpty()) {
                            pendingErrorRetry = false
                            // Native ad rows are added only when AdMob is on and slot 11 exists
                            // and is enabled; in every other branch the raw result is copied in.
                            if (appDetails.isAdmobAdsShow == true) {
                                if (appDetails.admobAds?.size!! > admobNativeIndex) {
                                    if (appDetails.admobAds!![admobNativeIndex].isAdShow == true) {
                                        val schedulesList2 = insertNativeAds(
                                            schedulesResult as ArrayList<SchedulesItem>,
                                            appDetails.admobAds!![admobNativeIndex].adUId
                                        )
                                        if (schedulesList2.isNotEmpty()) {
                                            schedulesList.clear()
                                            schedulesList.addAll(schedulesList2)
                                        } else {
                                            schedulesList.clear()
                                            schedulesList.addAll(schedulesResult)
                                        }
                                    } else {
                                        schedulesList.clear()
                                        schedulesList.addAll(schedulesResult)
                                    }
                                } else {
                                    schedulesList.clear()
                                    schedulesList.addAll(schedulesResult)
                                }
                            } else {
                                schedulesList.clear()
                                schedulesList.addAll(schedulesResult)
                            }
                        }
                        // Storing the remote version makes later checks see the loaded data as
                        // current, so they do not reload it again.
                        putFloatPreference("keySchedulesDbVersion", appSettings.schedulesDatabaseVersion!!)
                            .subscribe()
                        setupLeaguesAdapter()
                    }
                }
        } catch (ex: Exception) {
            binding.progressBar.hide()

            ex.printStackTrace()
        }
    }

    /**
     * This is a persistent value listener, so it fires again on every server-side change until
     * onDestroy removes it. Each call replaces schedulesList and restarts the countdowns, and
     * replaces the listener of the call before.
     */
    private fun loadFirebaseSchedules() {
        if (!binding.swipeRefreshLayout.isRefreshing) binding.progressBar.show()
        if (::schedulesDbEventListener.isInitialized) schedulesDataRefrence.removeEventListener(schedulesDbEventListener)
        schedulesDbEventListener = schedulesDataRefrence.addValueEventListener(object :
            ValueEventListener {
            // On cancellation the list is emptied and the error dialog shows only if this screen
            // is current; off-screen, showErrorDialogue is not called, so nothing is deferred.
            override fun onCancelled(error: DatabaseError) {
                binding.swipeRefreshLayout.setRefreshing(false)
                binding.progressBar.hide()

                if (schedulesList.isNotEmpty()) {
                    schedulesList.clear()
                    notifyAdapter()
                }

                if (activity != null) {
                    if (!activity?.isFinishing!!) {
                        val currentNavFragment = findNavController().currentDestination
                        if (currentNavFragment?.id == R.id.schedulesFragment) {
                            if (NotificationUtil.isShowing()) NotificationUtil.dismiss()
                            showErrorDialogue(getString(R.string.schedule_api_error))
                        }
                    }
                }

                AppLogger.log("Schedule not loaded from firebase:${error.toString()}")
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                binding.swipeRefreshLayout.setRefreshing(false)
                binding.progressBar.hide()

                // Each child snapshot is mapped to a SchedulesItem, and children that map to null
                // are dropped, so a path with no usable entries yields an empty list.
                val leaguesResponse =
                    dataSnapshot.children.mapNotNullTo(ArrayList<SchedulesItem>()) { it.getValue(SchedulesItem::class.java) }
                if (leaguesResponse.isNotEmpty()) {
                    AppLogger.log("Schedule loaded from firebase")

                    val leaguesResponseJson = GsonBuilder().e().create().toJson(leaguesResponse)
                    AppLogger.log(leaguesResponseJson)

                    pendingErrorRetry = false
                    // Same native-ad decision as the server path, so both sources produce the same
                    // row layout.
                    if (appDetails.isAdmobAdsShow == true) {
                        if (appDetails.admobAds?.size!! > admobNativeIndex) {
                            if (appDetails.admobAds!![admobNativeIndex].isAdShow == true) {
                                val schedulesList2 = insertNativeAds(
                                    leaguesResponse,
                                    appDetails.admobAds!![admobNativeIndex].adUId
                                )
                                if (schedulesList2.isNotEmpty()) {
                                    schedulesList.clear()
                                    schedulesList.addAll(schedulesList2)
                                } else {
                                    schedulesList.clear()
                                    schedulesList.addAll(leaguesResponse)
                                }
                            } else {
                                schedulesList.clear()
                                schedulesList.addAll(leaguesResponse)
                            }
                        } else {
                            schedulesList.clear()
                            schedulesList.addAll(leaguesResponse)
                        }
                    } else {
                        schedulesList.clear()
                        schedulesList.addAll(leaguesResponse)
                    }

                    setupLeaguesAdapter()
                } else {
                    AppLogger.log("Schedule not found")

                    if (schedulesList.isNotEmpty()) {
                        schedulesList.clear()
                        notifyAdapter()
                    }

                    if (activity != null) {
                        if (!activity?.isFinishing!!) {
                            val currentNavFragment = findNavController().currentDestination
                            if (currentNavFragment?.id == R.id.schedulesFragment) {
                                if (NotificationUtil.isShowing()) NotificationUtil.dismiss()
                                activity?.getString(R.string.schedule_api_error)?.let {
                                    showErrorDialogue(it)
                                }
                            }
                        }
                    }
                }

                // The version is stored after every data change, including empty ones.
                putFloatPreference("keySchedulesDbVersion", appSettings.schedulesDatabaseVersion!!)
                    .subscribe()
            }
        })
    }

    /**
     * Without a built reference this is a no-op: no spinner, no data and no error.
     */
    private fun loadSchedulesFromFirebase() {
        if (::schedulesDataRefrence.isInitialized) {
            loadFirebaseSchedules()
        }
    }

    /**
     * The first call creates the adapter on schedulesList itself, so later in-place refills show
     * up after a notify. Later calls notify and then reapply the current search.
     */
    private fun setupLeaguesAdapter() {
        if (schedulesList.isNotEmpty()) {
            if (binding.rvSchedules.adapter != null) {
                schedulesAdapter.notifyDataSetChanged()
                // The search text is applied again, so the rows and their countdowns use one list.
                filterSchedules(binding.etSearch.text.toString().lowercase(Locale.getDefault()))
            } else {

                if (!::layoutManager.isInitialized) {
                    layoutManager = LinearLayoutManager(context)
                }
                // Set again on every first-time setup, so a layout manager built lazily above is
                // attached before the adapter.
                binding.rvSchedules.setLayoutManager(layoutManager)
                schedulesAdapter = ScheduleAdapter(schedulesList)
                binding.rvSchedules.setAdapter(schedulesAdapter)
                startCountdowns(binding.rvSchedules.adapter as ScheduleAdapter, schedulesList)
            }
        }

        if (::schedulesAdapter.isInitialized) {
            // The click listener is set again on each call, replacing the previous one. Sponsor
            // rows with a click URL open it without any ad; otherwise the order is AdMob, Unity,
            // StartApp, then direct navigation.
            schedulesAdapter.setOnItemClickListener { schedule ->
                currentSelectedSchedule = schedule
                if (currentSelectedSchedule.isSponsorAd == true) {
                    if (!currentSelectedSchedule.sponsorAdClickUrl
                            .isNullOrEmpty()
                    ) {
                        openUrl(currentSelectedSchedule.sponsorAdClickUrl!!)
                        return@setOnItemClickListener
                    }
                }

                if (admobInterstitialAd != null) {
                    AppLogger.log("Google ad loaded")

                    // With isScreenAdsLimit on, FeatureFlags.isAdAllowed decides; example: a
                    // refusal skips the ad and navigates at once.
                    if (appDetails.isScreenAdsLimit == true) {
                        if (FeatureFlags.isAdAllowed()) {
                            admobInterstitialAd?.show(requireActivity())
                            // Loading the next ad right after show keeps one ready for the next
                            // tap; navigation comes from the shown ad's close callback.
                            loadAdmobInterstitialAd()
                        } else {
                            navigateToSchedule()
                        }
                    } else {
                        admobInterstitialAd?.show(requireActivity())
                        loadAdmobInterstitialAd()
                    }
                } else if (appDetails.isUnityAdsShow == true && unityInterstitialLoaded && UnityAds.isInitialized()) {
                    if (appDetails.isScreenAdsLimit == true) {
                        if (FeatureFlags.isAdAllowed()) {
                            showUnityInterstitialAd()
                        } else {
                            navigateToSchedule()
                        }
                    } else {
                        showUnityInterstitialAd()
                    }
                } else {
                    // StartApp is used only if its ad object exists and reports ready; each branch
                    // returns so the no-ad path below is skipped.
                    if (startAppInterstitialAd != null && startAppInterstitialAd!!.isReady()) {
                        if (appDetails.isScreenAdsLimit == true) {
                            if (FeatureFlags.isAdAllowed()) {
                                AppLogger.log("StartApp ad loaded")

                                showStartAppInterstitialAd()
                                loadStartAppInterstitial()
                                return@setOnItemClickListener
                            }
                            navigateToSchedule()
                            return@setOnItemClickListener
                        }
                        showStartAppInterstitialAd()
                        loadStartAppInterstitial()
                        return@setOnItemClickListener
                    }
                    // With no ad ready, the tap navigates if the network is up, otherwise it shows
                    // a retry dialog that retries only the navigation.
                    AppLogger.log("No ad move to next screen")

                    if (NetworkChecker.isNetworkAvailable(
                            requireActivity().applicationContext
                        )
                    ) {
                        navigateToSchedule()
                    } else {
                        if (NotificationUtil.isShowing()) {
                            NotificationUtil.dismiss()
                        }
                        NotificationUtil.showAlertDialog(
                            requireContext(),
                            R.mipmap.ic_launcher,
                            getString(R.string.str_alert),
                            getString(R.string.str_no_internet),
                            getString(R.string.str_retry),
                            getString(R.string.str_cancel),
                            {
                                handleInternetRetry()
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * The parameter shadows the field of the same name. Example traces: 1 item gives [S0, Ad]; 2
     * give [S0, S1, Ad]; 3 give [S0, S1, Ad, S2]; 10 give S0, S1, Ad, S2, S3, S4, Ad, S5, S6, S7,
     * S8, Ad, S9. Empty input returns an empty list.
     */
    private fun insertNativeAds(schedulesList: ArrayList<SchedulesItem>, nativeAdUnitId: String?): ArrayList<SchedulesItem> {
        var counter = 0
        val itemsListWithAds = ArrayList<SchedulesItem>()
        for (schedule in schedulesList) {
            // The size is the same on every pass, so the branch taken is fixed for the whole
            // input.
            val size = schedulesList.size

            if (size == 1) {
                itemsListWithAds.add(schedule)
                val schedulesItem = SchedulesItem()
                schedulesItem.isNativeAd = true
                schedulesItem.setNativeAdUnitId(nativeAdUnitId)
                itemsListWithAds.add(schedulesItem)
            } else if (size == 2) {
                itemsListWithAds.add(schedule)
                if (counter == 1) {
                    val schedulesItem = SchedulesItem()
                    schedulesItem.isNativeAd = true
                    schedulesItem.setNativeAdUnitId(nativeAdUnitId)
                    itemsListWithAds.add(schedulesItem)
                }
            } else if (size == 3) {
                itemsListWithAds.add(schedule)
                if (counter == 1) {
                    val schedulesItem = SchedulesItem()
                    schedulesItem.isNativeAd = true
                    schedulesItem.setNativeAdUnitId(nativeAdUnitId)
                    itemsListWithAds.add(schedulesItem)
                }
            } else {
                itemsListWithAds.add(schedule)
                if (counter == 1) {
                    val schedulesItem = SchedulesItem()
                    schedulesItem.isNativeAd = true
                    schedulesItem.setNativeAdUnitId(nativeAdUnitId)
                    itemsListWithAds.add(schedulesItem)
                } else if (counter > 3 && counter % 4 == 0) {
                    val schedulesItem = SchedulesItem()
                    schedulesItem.isNativeAd = true
                    schedulesItem.setNativeAdUnitId(nativeAdUnitId)
                    itemsListWithAds.add(schedulesItem)
                }
            }
            counter++
        }
        return itemsListWithAds
    }

    /**
     * Nothing is shown unless both an image URL and a click URL are present.
     */
    private fun showSponsorAd(sponsorAd: SponsorAd) {
        if (sponsorAd.adUrlImage.isNullOrEmpty()) return
        if (sponsorAd.clickAdToGo.isNullOrEmpty()) return

        val imageView = ImageView(requireActivity())
        binding.adContainer.addView(imageView)
        // Setting layoutParams directly works because addView above has already given the
        // ImageView the container's layout parameters.
        imageView.layoutParams.height = sponsorImageHeight
        imageView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        Glide.with(this).load(sponsorAd.adUrlImage).d().into(
            imageView
        )

        // The listener is set on the container rather than the image, so a tap anywhere in the
        // header area opens the sponsor link.
        binding.adContainer.setOnClickListener {
            openUrl(sponsorAd.clickAdToGo)
        }
    }

    /**
     * Only acts while this screen is current. A suspended app gets a dialog with the server's
     * message; Install opens the store page for newAppPackage, and Cancel finishes the activity.
     * Null suspend fields throw.
     */
    private fun handleAppDetailsResponse(appDetails: AppDetails) {
        if (activity != null) {
            val currentNavFragment = findNavController().currentDestination
            if (currentNavFragment?.id == R.id.schedulesFragment) {

                if (appDetails.isSuspendApp!!) {
                    if (NotificationUtil.isShowing()) NotificationUtil.dismiss()

                    AppLogger.log("suspend dialogue showing in schedule on app details change observe")

                    NotificationUtil.showAlertDialog(
                        requireContext(),
                        R.mipmap.ic_launcher,
                        getString(R.string.str_alert),
                        appDetails.suspendAppMessage!!,
                        getString(R.string.str_install),
                        getString(R.string.str_cancel),
                        {
                            openMarketPage(appDetails.newAppPackage!!)
                        },
                        {
                            activity?.finish()
                        }
                    )
                }
            }
        }
    }


    /**
     * Holds the fragment so that, on a failed AdMob banner, it can read appDetails and fall back
     * to a StartApp banner; exceptions are logged and swallowed.
     */
    private class BannerAdListener(private val adView: AdManagerAdView, private val fragment: ScheduleFragment) :
        AdListener() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
            try {
                adView.removeAllViews()

                if (fragment.appDetails.isStartAppAdsShow == true) {
                    fragment.showStartAppBanner()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Pops only while this screen is current, attached and not being removed, so another screen is
     * never popped by mistake.
     */
    private fun navigateBackIfOnSchedules() {
        val navController = findNavController()
        val currentFragment = navController.currentDestination
        val currentId = currentFragment?.id
        if (currentId != null && currentId == R.id.schedulesFragment && isAdded && !isRemoving) {
            navController.popBackStack()
        }
    }

    /**
     * Retry reloads through the normal path, and Cancel leaves the screen. When the screen is not
     * current, the message itself is dropped; onResume later shows the generic schedule error
     * instead.
     */
    private fun showErrorDialogue(message: String) {
        if (activity != null && CommonUtills.isCurrentDestination(findNavController(), R.id.schedulesFragment)) {
            pendingErrorRetry = false
            NotificationUtil.showAlertDialog(
                requireActivity(),
                R.mipmap.ic_launcher,
                getString(R.string.str_alert),
                message,
                getString(R.string.str_retry),
                getString(R.string.str_cancel),
                {
                    loadImportantDataAndComponents()
                },
                {
                    navigateBackIfOnSchedules()
                }
            )
        } else {
            pendingErrorRetry = true
        }
    }

    /**
     * Only COMPLETED or SKIPPED lead to preloading the next ad and navigating; on a show failure
     * the flag is cleared and the user stays on the list.
     */
    private fun showUnityInterstitialAd() {
        UnityAds.show(
            activity, appDetails.unityInterAdtId,
            object : IUnityAdsShowListener {
                override fun onUnityAdsShowStart(placementId: String) {
                    unityInterstitialLoaded = false
                    AppLogger.log("Unity interstitial ad showing started")
                }

                override fun onUnityAdsShowClick(placementId: String) {}

                override fun onUnityAdsShowComplete(
                    placementId: String?,
                    state: UnityAds.UnityAdsShowCompletionState?,
                ) {
                    unityInterstitialLoaded = false
                    // Any other completion state only clears the flag, with no navigation and no
                    // reload.
                    if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED || state == UnityAds.UnityAdsShowCompletionState.SKIPPED) {

                        loadUnityInterstitial()

                        if (NetworkChecker.isNetworkAvailable(
                                requireActivity().applicationContext
                            )
                        ) {
                            navigateToSchedule()
                        } else {
                            if (NotificationUtil.isShowing()) {
                                NotificationUtil.dismiss()
                            }
                            NotificationUtil.showAlertDialog(
                                requireContext(),
                                R.mipmap.ic_launcher,
                                getString(R.string.str_alert),
                                getString(R.string.str_no_internet),
                                getString(R.string.str_retry),
                                getString(R.string.str_cancel),
                                {
                                    handleInternetRetry()
                                }
                            )
                        }

                        AppLogger.log("Unity interstitial ad closed: $state")
                    }
                }

                override fun onUnityAdsShowFailure(
                    placementId: String?,
                    error: UnityAds.UnityAdsShowError?,
                    message: String?,
                ) {
                    unityInterstitialLoaded = false
                    AppLogger.log("Failed to show unity  interstitial ad: $error - $message")
                }
            }
        )
    }

    /**
     * Navigation happens only in adHidden; if the ad is not displayed, this method triggers no
     * navigation.
     */
    private fun showStartAppInterstitialAd() {
        try {
            startAppInterstitialAd?.let {
                it.showAd(object : AdDisplayListener {
                    override fun adHidden(ad: Ad) {
                        Log.d("START_APP", "CLOSED")

                        if (NetworkChecker.isNetworkAvailable(
                                requireActivity().applicationContext
                            )
                        ) {
                            navigateToSchedule()
                        } else {
                            if (NotificationUtil.isShowing()) {
                                NotificationUtil.dismiss()
                            }
                            NotificationUtil.showAlertDialog(
                                requireContext(),
                                R.mipmap.ic_launcher,
                                getString(R.string.str_alert),
                                getString(R.string.str_no_internet),
                                getString(R.string.str_retry),
                                getString(R.string.str_cancel),
                                {
                                    handleInternetRetry()
                                }
                            )
                        }
                    }

                    override fun adDisplayed(ad: Ad) {
                    }

                    override fun adClicked(ad: Ad) {
                    }

                    override fun adNotDisplayed(ad: Ad) {
                    }
                })
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Keeps the keyboard state in line with the search box: text present gives focus and the
     * keyboard, otherwise focus and keyboard are dropped.
     */
    private fun updateSearchFocus() {
        if (::imm.isInitialized) {
            val searchText = binding.etSearch.text
            if (searchText != null && binding.etSearch.text.toString().length > 0) {
                binding.etSearch.requestFocus()
                imm.showSoftInput(binding.etSearch, InputMethodManager.SHOW_IMPLICIT)
            } else {
                binding.etSearch.clearFocus()
                if (imm.isActive) {
                    imm.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
                }
            }
        }
    }

    /**
     * The destination check stops a second trigger, such as a late ad callback, from navigating
     * off a screen that has no such action, which the navigation library rejects with an
     * exception. A null scheduleId or scheduleName throws.
     */
    private fun navigateToSchedule() {
        val currentFragment = findNavController().currentDestination

        if (currentFragment?.id == R.id.schedulesFragment && ::appSettings.isInitialized && ::appDetails.isInitialized) {
            val navController = findNavController()
            navController.navigate(
                ScheduleFragmentDirections.actionSchedulesFragmentToScheduleDetails(
                    appSettings,
                    appDetails,
                    currentSelectedSchedule.scheduleId!!,
                    currentSelectedSchedule.scheduleName!!
                )
            )
        }
    }

    /**
     * A null URL or a URL no app can open throws inside the try and is only logged.
     */
    private fun openUrl(url: String?) {
        try {
            val urlIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url)
            )
            startActivity(urlIntent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Opens this app's store listing by a fixed web link; if no app can handle it, the error is
     * only logged.
     */
    private fun openPlayStoreListing() {
        try {
            val urlIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.pelrorex.livecricket.livegtv")
            )
            startActivity(urlIntent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Sends plain text directly with ACTION_SEND, without a chooser; if no app handles it, the
     * error is only logged.
     */
    private fun shareApp() {
        try {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "Hey check out my app at: https://play.google.com/store/apps/details?id=com.pelrorex.livecricket.livegtv"
            )
            shareIntent.type = "text/plain"
            startActivity(shareIntent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Tries the market scheme first, then the web listing; the activity finishes only after one of
     * them starts, and if neither can be handled nothing happens.
     */
    private fun openMarketPage(packageName: String) {
        try {
            try {
                playStoreIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
                startActivity(playStoreIntent)
                activity?.finish()
            } catch (anfe: ActivityNotFoundException) {
                try {
                    playStoreIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                    startActivity(playStoreIntent)
                    activity?.finish()
                } catch (notFound: ActivityNotFoundException) {
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * An empty title leaves the layout's own header text in place.
     */
    private fun setHeaderTitle() {
        if (::topHeaderTitle.isInitialized) {
            if (topHeaderTitle
                    .isNotEmpty()
            ) binding.layoutHeader.tvTitle.text = topHeaderTitle
        }
    }

    /**
     * Wires the header's rate and share icons to the store listing and the share intent.
     */
    private fun bindHeaderButtons() {
        binding.layoutHeader.ivRateApp.setOnClickListener(View.OnClickListener { openPlayStoreListing() })
        binding.layoutHeader.ivShareApp.setOnClickListener(View.OnClickListener { shareApp() })
    }
}
