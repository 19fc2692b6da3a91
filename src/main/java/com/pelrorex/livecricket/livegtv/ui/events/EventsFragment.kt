/*
 * Shows a list of events read from a Firebase Realtime Database node, and for each launch decides
 * whether to reuse a copy cached in shared preferences or fetch again. A tapped event opens
 * PlayerActivity, often behind an interstitial ad. onCreateView starts the ad SDKs, loads the
 * banner and interstitial, sets the database reference and then loads the list, which ends in
 * setupEventListAdapter; an EVENT_LIST_UPDATED message re-runs that chain. Settings, ad unit ids,
 * auth keys and the list itself live in the shared AppConstants.sharedObjectEventResponseData,
 * which must already hold appSettings and appDetails.
 */
package com.pelrorex.livecricket.livegtv.ui.events

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.pelrorex.livecricket.livegtv.R
import com.pelrorex.livecricket.livegtv.di.base.Injectable
import com.pelrorex.livecricket.livegtv.repository.model.events.AppSettings
import com.pelrorex.livecricket.livegtv.repository.model.events.Event
import com.pelrorex.livecricket.livegtv.repository.model.events.EventResponseData
import com.pelrorex.livecricket.livegtv.ui.BaseFragment
import com.pelrorex.livecricket.livegtv.ui.chanels.ChanelsViewModel
import com.pelrorex.livecricket.livegtv.ui.player.PlayerActivity
import com.pelrorex.livecricket.livegtv.utils.AesEncryption
import com.pelrorex.livecricket.livegtv.utils.AppConstants
import com.pelrorex.livecricket.livegtv.utils.ConnectivityUtil
import com.pelrorex.livecricket.livegtv.utils.MessageEvent
import com.pelrorex.livecricket.livegtv.utils.NotificationUtil
import com.pelrorex.livecricket.livegtv.utils.ToastUtil
import com.pelrorex.livecricket.livegtv.utils.extensions.putInt
import com.pelrorex.livecricket.livegtv.utils.extensions.putString
import com.pelrorex.livecricket.livegtv.utils.extensions.visible
import com.pelrorex.livecricket.livegtv.utils.extensions.gone
import com.startapp.sdk.ads.banner.Banner
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK

import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom

import javax.inject.Inject

import okhttp3.internal.and

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Almost every method wraps its body in try/catch and only prints the stack trace, so a failing
 * step ends that step quietly instead of crashing the screen.
 */
class EventsFragment : BaseFragment(), Injectable {

    /**
     * Holds a Google interstitial only between a successful load and its show; onAdFailedToLoad
     * and onAdShowedFullScreenContent set it back to null, and the click handler treats non-null
     * as ready to show.
     */
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Set to null when a StartApp load fails and recreated by loadStartAppInterstitialAd; the
     * click handler shows it only when it is non-null and isReady.
     */
    private var startAppInterstitialAd: StartAppAd? = null
    private var columnCount = 1
    private lateinit var thisView: View
    private lateinit var eventsAdapter: EventsAdapter
    private var eventsResponseData: EventResponseData? = null
    private var eventsViewModel: EventsViewModel? = null
    private lateinit var viewModel: ChanelsViewModel
    /**
     * Holds only the events whose isItemShow is true; the same list instance is handed to
     * EventsAdapter, and each setup clears and refills it in place.
     */
    private val listOfEvents = ArrayList<Event>()
    /**
     * Assigned on every tap before any ad is shown; ad close callbacks, moveToNextScreen and
     * goWithoutToken read it later, so none of them may run before a first tap.
     */
    private lateinit var currentSelectedEvent: Event
    private lateinit var MyFireBaseDataBase: FirebaseDatabase    //MyFireBaseDataBase is an object for firebase database
    private lateinit var eventListDbRefrence: DatabaseReference    //eventListDbRefrence is an object for database references
    //eventListDbEventListener is an object for database valuevent listener
    private lateinit var eventListDbEventListener: ValueEventListener
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        columnCount = 3

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_events, container, false)
        // thisView must be set before loadBannerAd and setupEventListAdapter, which find their
        // views through it rather than through getView.
        thisView = view
        // ChanelsViewModel supplies the user token request that getTokenFromServer observes.
        viewModel =
            ViewModelProvider(this, viewModelFactory).get(ChanelsViewModel::class.java)

        //Google Ads
        MobileAds.initialize(requireActivity())
        //End Google Ads

        //Start App
        StartAppSDK.init(requireActivity(), AppConstants.sharedObjectEventResponseData.appDetails?.startAppId.toString(), false)

        // The StartApp interstitial object is created here. A load failure nulls it, and the next
        // load makes a new one.
        startAppInterstitialAd = StartAppAd(requireActivity())
        //End Start App

        loadBannerAd()
        loadInterstitialAd()
        // Order matters: the database reference is assigned here before
        // loadImportantDataAndComponents reads it in handleFirebaseDatabase.
        initializeFirebaseDatabaseResources()
        loadImportantDataAndComponents()

        return thisView
    }

    /**
     * Builds the visible list from the shared eventList and attaches the tap handler. An empty
     * list shows a not-available toast instead of a new adapter; a null list throws at the !!, and
     * the outer catch ends the method.
     */
    private fun setupEventListAdapter() {
        try {
            if (AppConstants.sharedObjectEventResponseData.eventList!!.isNotEmpty()) {
                listOfEvents.clear()
                for (eventItems in AppConstants.sharedObjectEventResponseData.eventList!!) {
                    // isItemShow is nullable and only an explicit true is kept, so flags [true,
                    // null, false] leave one row.
                    if (eventItems.isItemShow == true) {
                        listOfEvents.add(eventItems)
                    }
                }

                thisView.findViewById<RecyclerView>(R.id.recyclerview_events).layoutManager = LinearLayoutManager(context)
                eventsAdapter = EventsAdapter(listOfEvents)
                thisView.findViewById<RecyclerView>(R.id.recyclerview_events).adapter = eventsAdapter
            } else {

                NotificationUtil.showCustomToast(
                    requireContext(),
                    getString(R.string.str_data_not_available)
                )
            }


            // Priority on a tap: a loaded Google interstitial, then a ready StartApp interstitial,
            // then no ad. The ad branches continue through ad callbacks that call handleUserToken,
            // so only the no-ad branch consults isTokenAdded.
            eventsAdapter.onEventClicked = {
                try {
                    currentSelectedEvent = it
                    Log.d("CLICK_ISSUE", "CLICKED")
                    if (mInterstitialAd != null) {
                        Log.d("CLICK_ISSUE", "GOOGLE LOADED")

                        mInterstitialAd?.show(requireActivity())
                        // A new Google interstitial is requested right after showing, so the next
                        // tap can have one; the ad now showing still plays this event through its
                        // own callback.
                        loadInterstitialAd()
                    } else if (startAppInterstitialAd != null && startAppInterstitialAd!!.isReady) {
                        Log.d("CLICK_ISSUE", "STARTAPP LOADED")
                        showStartAppInterstitialAd()
                        // loadInterstitialAd asks Google first and only falls back to a StartApp
                        // load if that request fails.
                        loadInterstitialAd()
                    } else {
                        if (currentSelectedEvent.isTokenAdded == true) {
                            Log.d("CLICK_ISSUE", "NO_ADD_Go_WITH_TOKEN")
                            handleUserToken()
                        } else {
                            Log.d("CLICK_ISSUE", "NO_ADD_Go_WITH_OUT_TOKEN")
                            // Connectivity is checked here for the plain-URL path; the token path
                            // makes its own check inside handleUserToken.
                            if (ConnectivityUtil.isConnected(requireActivity().applicationContext)) {
                                goWithoutToken()
                            } else {
                                NotificationUtil.showDialog(
                                    requireContext(),
                                    R.drawable.app_icon,
                                    getString(R.string.str_alert),
                                    getString(R.string.str_no_internet),
                                    getString(R.string.str_retry),
                                    getString(R.string.str_cancel),
                                    {
                                        // Retry goes through handleWithoutToken, which checks
                                        // again and shows this dialog again while the device is
                                        // still offline.
                                        handleWithoutToken()
                                    }
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.d("CLICK_ISSUE", "EXCEPTION")
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("CLICK_ISSUE", "EXCEPTION")
        }
    }

    /**
     * Reads the node once: addValueEventListener delivers the current value to onDataChange, which
     * removes the listener at once, so later database changes do not redraw the list.
     */
    private fun loadEventListData(appSettingResponse: AppSettings) {
        try {
            eventListDbEventListener = eventListDbRefrence.addValueEventListener(object :
                ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    try {
                        val dataBaseResponse =
                            dataSnapshot.getValue(object : GenericTypeIndicator<List<Event>>() {})
                        AppConstants.sharedObjectEventResponseData.eventList = dataBaseResponse
                        eventListDbRefrence.removeEventListener(eventListDbEventListener)
                        // With saving on, the fetched list is stored as Gson JSON together with
                        // categoryDatabaseVersion, and handleFirebaseDatabase checks that version
                        // key to choose between this copy and a new fetch.
                        if (appSettingResponse.isEventListDatabaseSave!!) {
                            val encodedEventList: String = Gson().toJson(dataBaseResponse)
                            AppConstants.KEY_EVENT_LIST_DATA.putString(
                                encodedEventList
                            ).subscribe()
                            AppConstants.KEY_EVENT_LIST_DB_VERSION.putInt(
                                appSettingResponse.categoryDatabaseVersion!!
                            ).subscribe()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                    // Sits outside the try, so the list is drawn from whatever eventList holds
                    // even when caching threw.
                    setupEventListAdapter()
                }

                override fun onCancelled(error: DatabaseError) {
                    // A cancelled read only shows the database error text; eventList and the
                    // adapter keep their previous state.
                    NotificationUtil.showCustomToast(requireContext(), error.message)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun initializeFirebaseDatabaseResources() {
        try {
            // Firebase.database is the default app's instance, and the reference points at
            // AppConstants.EVENT_LIST_FB_DATA_NODE.
            MyFireBaseDataBase = Firebase.database
            eventListDbRefrence = MyFireBaseDataBase.getReference(AppConstants.EVENT_LIST_FB_DATA_NODE)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * When offline, a retry dialog is shown and retry calls this method again, which checks again
     * and may show the dialog again.
     */
    private fun loadImportantDataAndComponents() {
        try {
            if (ConnectivityUtil.isConnected(requireActivity().applicationContext)) {
                handleFirebaseDatabase()
            } else {
                NotificationUtil.showDialog(
                    requireContext(),
                    R.drawable.app_icon,
                    getString(R.string.str_alert),
                    getString(R.string.str_no_internet),
                    getString(R.string.str_retry),
                    getString(R.string.str_cancel),
                    {
                        loadImportantDataAndComponents()
                    }
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Chooses between cache and database from the appSettings flags. With clear on and
     * isVersionUpdated true, it blanks the cached JSON, stores the version and fetches. With save
     * on, isVersionUpdated true fetches and false reads the cache. With save off, it always
     * fetches. Each path reaches setupEventListAdapter, either directly or after a successful
     * read.
     */
    private fun handleFirebaseDatabase() {
        try {
            if (eventListDbRefrence != null) {
                if (AppConstants.sharedObjectEventResponseData.appSettings!!.isEventListDatabaseClear!!) {
                    if (isVersionUpdated(
                            AppConstants.sharedObjectEventResponseData.appSettings!!.categoryDatabaseVersion!!,
                            AppConstants.KEY_EVENT_LIST_DB_VERSION
                        )
                    ) {
                        // Blanking the stored JSON before the fetch leaves no cached list until
                        // onDataChange saves a new one, which it does only when saving is on.
                        AppConstants.KEY_EVENT_LIST_DATA.putString("").subscribe()
                        AppConstants.KEY_EVENT_LIST_DB_VERSION.putInt(
                            AppConstants.sharedObjectEventResponseData.appSettings!!.categoryDatabaseVersion!!
                        ).subscribe()
                        loadEventListData(AppConstants.sharedObjectEventResponseData.appSettings!!)
                        // The save check below would read the blanked copy, so it is skipped.
                        return
                    }
                }
                if (AppConstants.sharedObjectEventResponseData.appSettings!!.isEventListDatabaseSave!!) {
                    if (isVersionUpdated(
                            AppConstants.sharedObjectEventResponseData.appSettings!!.categoryDatabaseVersion!!,
                            AppConstants.KEY_EVENT_LIST_DB_VERSION
                        )
                    ) {
                        loadEventListData(AppConstants.sharedObjectEventResponseData.appSettings!!)
                    } else {
                        // The cached list replaces the shared eventList without any network read.
                        AppConstants.sharedObjectEventResponseData.eventList = getEventListDataFromSharedPref()
                        setupEventListAdapter()
                    }
                } else {
                    loadEventListData(AppConstants.sharedObjectEventResponseData.appSettings!!)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onStart() {
        try {
            super.onStart()
            // Registering in onStart lets onMessageEvent receive EVENT_LIST_UPDATED posts once the
            // fragment has started.
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        try {
            super.onDestroy()
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Delivered on the main thread, so the view and ad work below runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        try {
            // Skips all work once the host activity is finishing.
            if (!requireActivity().isFinishing) {
                if (messageEvent.eventType == AppConstants.EVENT_LIST_UPDATED) {
                    // Re-runs the onCreateView load chain; each pass adds another banner view to
                    // bannerAdHostedView and requests a new interstitial.
                    loadBannerAd()
                    loadInterstitialAd()
                    initializeFirebaseDatabaseResources()
                    loadImportantDataAndComponents()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Adds a Google banner built from the first admobAds entry to bannerAdHostedView before
     * loading it. If the load fails and StartApp ads are enabled, a StartApp banner is added to
     * the same frame. A null admobAds throws at the !!, before the frame is touched.
     */
    private fun loadBannerAd() {
        try {
            // Banner Ad
            val adRequest = AdRequest.Builder().build()
            val adView = AdView(requireActivity())
            adView.apply {
                setAdSize(AdSize.BANNER)
                // Reads index 0 of admobAds here, while loadInterstitialAd reads index 2, so the
                // list needs at least three entries for both ad types to load.
                adUnitId = AppConstants.sharedObjectEventResponseData.appDetails?.admobAds!![0].adUId.toString()
            }

            thisView.findViewById<FrameLayout>(R.id.bannerAdHostedView).addView(adView)

            adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("Banner_error", adError.toString())
                    if (AppConstants.sharedObjectEventResponseData.appDetails?.isStartAppAdsShow == true) {
                        loaStartAppBannerAd()
                    }
                }

                override fun onAdOpened() {
                }

                override fun onAdClicked() {
                }

                override fun onAdClosed() {
                }
            }
            Log.d("Banner_error", adView.adUnitId)
            adView.loadAd(adRequest)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds a signed stream URL. For a URL ending in /abc/index.m3u8, the key is abc, the path
     * segment before the last. With the clock at 1,000,000 seconds, to is 999,700 and to2 is
     * 1,010,500, giving ?token=<40 hex>-<16-char salt>-1010500-999700. The URL needs at least one
     * slash; otherwise the index throws out of this method.
     */
    fun getSecuredUrl(urlStreaming: String, token: String, authKey1: String?, authKey2: String?): String {
        var token3Hash = ""
        val urls = urlStreaming.split("/")
        val key = urls[urls.size - 2]
        // Epoch seconds minus 300, so the window starts five minutes before now and to2 ends it
        // three hours after that.
        val to = System.currentTimeMillis() / 1000 - 300
        val to2 = to + 10800
        // The same 16-character salt goes into both the hash input and the query string.
        val token3 = generateSalt(16)
        var textHash = ""
        try {
            // The hash input is the concatenation in exactly this order: key, token, to, to2, the
            // two decrypted auth keys, then the salt. The query string below has to carry the same
            // salt and times so that the hash can be recomputed. If either key is missing or its
            // decrypt throws, no URL can be signed and an empty string is returned.
            textHash = key + token + to + to2 + AesEncryption.externelDecrypt(authKey1!!) + AesEncryption.externelDecrypt(authKey2!!) + token3
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        try {
            // If hashing throws, token3Hash stays empty and the URL is still returned, with an
            // empty first token part.
            token3Hash = SHA1(textHash)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return "$urlStreaming?token=$token3Hash-$token3-$to2-$to"
    }

    /**
     * Draws count characters from 26 uppercase letters and 10 digits with SecureRandom; while (i--
     * != 0) runs exactly count times for count >= 0, so 16 gives 16 characters and 0 gives an
     * empty string.
     */
    fun generateSalt(count: Int): String {
        val allowedCharacterSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        val s = StringBuilder()
        val random = SecureRandom()
        var i = count
        while (i-- != 0) {
            val ch = allowedCharacterSet[random.nextInt(allowedCharacterSet.length)]
            s.append(ch)
        }
        return s.toString()
    }

    @Throws(NoSuchAlgorithmException::class, UnsupportedEncodingException::class)
    fun SHA1(text: String): String {
        val md = MessageDigest.getInstance("SHA-1")
        // ISO-8859-1 maps each char to one byte before hashing, and the 20-byte digest becomes 40
        // lowercase hex characters.
        val textBytes = text.toByteArray(charset("iso-8859-1"))
        md.update(textBytes, 0, textBytes.size)
        val sha1hash = md.digest()
        return convertToHex(sha1hash)
    }
    /**
     * Writes each byte as two lowercase hex digits, high nibble first. The do-while runs twice per
     * byte: byte 0xAB, which is -85 as a Kotlin Byte, gives 0xA, written 'a', and then 0xB,
     * written 'b'.
     */
    private fun convertToHex(data: ByteArray): String {
        val buf = StringBuilder()
        for (byteData in data) {
            // Masking with 0x0F after ushr drops the sign-extended bits of a negative byte: -85
            // ushr 4 keeps 0xA in the low nibble.
            var halfbyte = byteData.toInt() ushr 4 and 0x0F
            var two_halfs = 0
            do {
                if (0 <= halfbyte && halfbyte <= 9) buf.append(('0'.toInt() + halfbyte).toChar()) else buf.append(('a'.toInt() + (halfbyte - 10)).toChar())
                // This and is the infix imported from okhttp3.internal, which takes a Byte and
                // returns an Int.
                halfbyte = byteData and 0x0F
            } while (two_halfs++ < 1)
        }
        return buf.toString()
    }


    /**
     * Observes with viewLifecycleOwner, so updates stop when the view is destroyed. Loading shows
     * progressBar; success with a non-empty token opens the player; a null or empty token only
     * hides the bar; an error shows its message when one is present.
     */
    private fun getTokenFromServer() {
        viewModel.getTokenFromServer().observe(viewLifecycleOwner, {
            when {
                it.status.isLoading -> {
                    view?.findViewById<View>(R.id.progressBar)!!.visible()
                }
                it.status.isSuccessful -> {
                    view?.findViewById<View>(R.id.progressBar)!!.gone()
                    val userToken = it.data
                    if (!userToken.isNullOrEmpty()) {
                        moveToNextScreen(userToken.toString())
                    }
                }
                it.status.isError -> {
                    view?.findViewById<View>(R.id.progressBar)!!.gone()
                    if (it.errorMessage != null) {
                        ToastUtil.showCustomToast(requireActivity(), it.errorMessage.toString())
                    }
                }
            }
        })
    }

    /**
     * Reached after every ad closes or fails to show, and for tokened events when no ad is ready;
     * when offline, it offers a retry dialog that calls this method again.
     */
    private fun handleUserToken() {
        try {
            if (ConnectivityUtil.isConnected(requireActivity().applicationContext)) {
                getTokenFromServer()
            } else {
                NotificationUtil.showDialog(
                    requireContext(),
                    R.drawable.app_icon,
                    getString(R.string.str_alert),
                    getString(R.string.str_no_internet),
                    getString(R.string.str_retry),
                    getString(R.string.str_cancel),
                    {
                        handleUserToken()
                    }
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Signs the event's SD URL with the fresh token and opens PlayerActivity with the event as the
     * intent extra.
     */
    private fun moveToNextScreen(userToken: String) {
        val streamUrl = currentSelectedEvent.sdVideoUrl.toString()
        // Both auth keys must be non-null. Otherwise getSecuredUrl's !! throws inside its own try,
        // and it returns an empty string.
        val securedUrl = getSecuredUrl(streamUrl, userToken, AppConstants.sharedObjectEventResponseData.appSettings!!.appAuthKey1, AppConstants.sharedObjectEventResponseData.appSettings!!.appAuthKey2)
        // An empty URL, from missing or undecryptable auth keys, does not open the player.
        if (!securedUrl.isNullOrEmpty()) {
            // The signed URL is written onto the selected Event object, which is the same instance
            // held in listOfEvents.
            currentSelectedEvent.sdVideoSecuredUrl = securedUrl
            if (!currentSelectedEvent.sdVideoSecuredUrl.isNullOrEmpty()) {
                val intent = Intent(context, PlayerActivity::class.java)
                intent.putExtra(AppConstants.KEY_INTENT_DATA, currentSelectedEvent)
                startActivity(intent)
            }
        }
    }

    /**
     * Requests the Google interstitial from admobAds index 2. On failure it clears mInterstitialAd
     * and, when StartApp ads are enabled, starts a StartApp load instead.
     */
    private fun loadInterstitialAd() {
        try {
            //Interstitial Ad
            val adRequest = AdRequest.Builder().build()


            InterstitialAd.load(
                context,
                AppConstants.sharedObjectEventResponseData.appDetails?.admobAds!![2].adUId.toString(),
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        mInterstitialAd = null
                        if (AppConstants.sharedObjectEventResponseData.appDetails?.isStartAppAdsShow == true) {
                            loadStartAppInterstitialAd()
                        }
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        mInterstitialAd = interstitialAd
                        // The callback goes on the ad just loaded, so its dismissal plays the
                        // tapped event.
                        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                handleUserToken()
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                // An ad that cannot show still lets the tapped event play.
                                handleUserToken()
                            }

                            override fun onAdShowedFullScreenContent() {
                                // Cleared once the ad shows so a later tap does not try to reuse
                                // it; the click handler has already asked for a replacement.
                                mInterstitialAd = null
                            }
                        }

                    }
                })



            // End Interstitial Ad
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Plain-URL path: the unsigned sdVideoUrl is copied into sdVideoSecuredUrl, so PlayerActivity
     * reads the same field on both paths; an empty URL opens nothing.
     */
    private fun goWithoutToken() {
        try {
            if (!currentSelectedEvent.sdVideoUrl.isNullOrEmpty()) {
                currentSelectedEvent.sdVideoSecuredUrl = currentSelectedEvent.sdVideoUrl
                if (!currentSelectedEvent.sdVideoSecuredUrl.isNullOrEmpty()) {
                    val intent = Intent(context, PlayerActivity::class.java)
                    intent.putExtra(AppConstants.KEY_INTENT_DATA, currentSelectedEvent)
                    startActivity(intent)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

     /**
      * Connectivity gate for goWithoutToken; retry in the dialog runs the check again.
      */
     fun handleWithoutToken() {
        try {
            if (ConnectivityUtil.isConnected(requireActivity().applicationContext)) {
                goWithoutToken()
            } else {
                NotificationUtil.showDialog(
                    requireContext(),
                    R.drawable.app_icon,
                    getString(R.string.str_alert),
                    getString(R.string.str_no_internet),
                    getString(R.string.str_retry),
                    getString(R.string.str_cancel),
                    {
                        handleWithoutToken()
                    }
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun loaStartAppBannerAd() {
        try {

            // Test ads are turned off only when isStartAppOnline is explicitly true; false or null
            // serves StartApp test ads.
            if (AppConstants.sharedObjectEventResponseData.appDetails?.isStartAppOnline == true) {
                StartAppSDK.setTestAdsEnabled(false)
            } else {
                StartAppSDK.setTestAdsEnabled(true)
            }

            val myStartBanner = Banner(requireActivity())
            // Added to the same frame that already holds the Google AdView whose load failed.
            thisView.findViewById<FrameLayout>(R.id.bannerAdHostedView).addView(myStartBanner)
            myStartBanner.loadAd()

            myStartBanner.showBanner()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reuses the existing StartApp object, or creates one after a failed load nulled it, then
     * preloads it; readiness is checked later only through isReady in the click handler.
     */
    private fun loadStartAppInterstitialAd() {
        try {
            if (AppConstants.sharedObjectEventResponseData.appDetails?.isStartAppOnline == true) {
                StartAppSDK.setTestAdsEnabled(false)
            } else {
                StartAppSDK.setTestAdsEnabled(true)
            }

            /**AN interstitial is a full-sized advertisement that covers an
             * interface of its host application
             *
             * loadAd preloads the ad, showAd() should be called for the ad display
             *AdEventListener listener can be passed to loadAd() method for ad loading tracking*/

            if (startAppInterstitialAd == null) startAppInterstitialAd = StartAppAd(requireActivity())
            startAppInterstitialAd!!.loadAd(object : com.startapp.sdk.adsbase.adlisteners.AdEventListener {
                override fun onReceiveAd(ad: Ad) {
                    Log.d("START_APP", "RECEIVED")
                }

                override fun onFailedToReceiveAd(ad: Ad?) {
                    // Clearing the reference makes the click handler skip StartApp, since it
                    // checks for non-null before isReady, until the next load makes a new one.
                    startAppInterstitialAd = null
                    Log.d("START_APP", "FAILED TO RECEIVE")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both adHidden and adNotDisplayed continue to handleUserToken, so the tapped event goes on
     * whether or not the ad appears.
     */
    private fun showStartAppInterstitialAd() {
        try {
            startAppInterstitialAd?.showAd(object : com.startapp.sdk.adsbase.adlisteners.AdDisplayListener {
                override fun adHidden(ad: Ad) {
                    Log.d("START_APP", "CLOSED")
                    handleUserToken()
                }

                override fun adClicked(ad: Ad) {

                }

                override fun adNotDisplayed(ad: Ad) {
                    handleUserToken()
                }

                override fun adDisplayed(ad: Ad) {

                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
