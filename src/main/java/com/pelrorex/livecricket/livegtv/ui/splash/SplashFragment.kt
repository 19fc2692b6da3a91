package com.pelrorex.livecricket.livegtv.ui.splash

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.pelrorex.livecricket.livegtv.R
import com.pelrorex.livecricket.livegtv.repository.api.network.Resource
import com.pelrorex.livecricket.livegtv.repository.model.NetworkResponse
import com.pelrorex.livecricket.livegtv.repository.model.appdetails.AppDetails
import com.pelrorex.livecricket.livegtv.repository.model.appsettings.AppSettings
import com.pelrorex.livecricket.livegtv.utils.CommonEnums
import com.pelrorex.livecricket.livegtv.utils.CommonUtills
import com.pelrorex.livecricket.livegtv.utils.NotificationUtil
import com.pelrorex.livecricket.livegtv.utils.extensions.getStringPref
import com.pelrorex.livecricket.livegtv.utils.extensions.putFloatPref
import com.pelrorex.livecricket.livegtv.utils.extensions.putStringPref
import com.unity3d.ads.UnityAds
import config.TimeUtils
import databinding.FragmentSplashBinding
import db.AppLogger
import db.AppSignature
import db.EventLogger
import db.NetworkChecker
import db.SharedPref
import db.StringDecryptor
import db.StringTable
import injection.SplashListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import shared.SharedViewModel
import viewext.hide
import viewext.show
import viewmodel.SplashViewModel
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

class SplashFragment : Fragment(),  SplashListener{
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private var _binding: FragmentSplashBinding? = null
    private val binding get() = _binding!!
    private lateinit var viewModel: SplashViewModel
    private var marketIntent: Intent? = null
    private var appSettingsDatabase: FirebaseDatabase? = null
    private var appDetailsDatabase: FirebaseDatabase? = null
    private var appDetailsDbReference: DatabaseReference? = null
    private var appSettingDbReference: DatabaseReference? = null
    private var appDetailsEventListener: ValueEventListener? = null
    private var appSettingsEventListener: ValueEventListener? = null
    private lateinit var appDetails: AppDetails
    private lateinit var appSettings: AppSettings
    private lateinit var sharedViewModel: SharedViewModel
    private var splashDelayJob: Job? = null
    val usbStateAction = "android.hardware.usb.action.USB_STATE"
    private var isReceiverRegistered: Boolean = false
    private var settingsReceivedCounter: Int = 1

    private fun registerAdbReceiver() {
        if (isAdbEnabled) {
            isReceiverRegistered = true
            val filter = IntentFilter()
            filter.addAction(usbStateAction)
            activity?.registerReceiver(adbStateReceiver, filter)
        }
    }

    private val adbStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals(usbStateAction, ignoreCase = true)) {
                if (intent.extras!!.getBoolean("connected") && isAdbEnabled) {
                    if (activity != null && !requireActivity().isFinishing) {
                        if (!NotificationUtil.isDialogShowing()) {
                            showDebugDialogue()
                        }
                    }
                } else {
                    if (activity != null && !requireActivity().isFinishing) {
                        if (NotificationUtil.isDialogShowing()) {
                            NotificationUtil.dismissDialog()
                        }
                    }
                    startLoading()
                }
            } else {
                if (activity != null && !requireActivity().isFinishing) {
                    if (NotificationUtil.isDialogShowing()) {
                        NotificationUtil.dismissDialog()
                    }
                }
                startLoading()
            }

        }
    }

    val isAdbEnabled: Boolean
        get() = Settings.Secure.getInt(
            activity?.contentResolver,
            Settings.Global.ADB_ENABLED,
            0
        ) != 0


    private fun finishActivity(){
        if (activity != null) {
            activity?.finish()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hideSystemUi()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.log("Splash Fragment onCreateView")
        _binding = FragmentSplashBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(
            requireActivity(),
            viewModelFactory
        )[SplashViewModel::class.java]
        sharedViewModel = ViewModelProvider(
            requireActivity(),
            viewModelFactory
        )[SharedViewModel::class.java]


        return binding.root
    }


    override fun onDestroy() {
        super.onDestroy()
        removeReceiver()
        appSettingsEventListener?.let { appSettingDbReference?.removeEventListener(it) }
    }

    override fun onResume() {
        super.onResume()
        binding.progressBar.show()
        AppLogger.log("Splash Fragment Resume")
        if (splashDelayJob?.isActive == true) {
            splashDelayJob?.cancel()
        }
        splashDelayJob =
            lifecycleScope.launch {
                delay(1)
            }
        splashDelayJob?.invokeOnCompletion {
            AppLogger.log("Splash delay job completed")
            binding.progressBar.hide()
            if (isAdbEnabled) {
                registerAdbReceiver()
            } else {
                startLoading()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        AppLogger.log("Splash Fragment Resume")
        showSystemUi()
    }

    private fun requestAppSettingsFromFirebase() {
        try {
            if (appSettingDbReference != null) {
                AppLogger.log("Request appSettings from firebase")
                fetchAppSettings()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun navigateAfterSettings(appSettings: AppSettings){
        if (activity != null) {
            val currentDestination = findNavController().currentDestination
            if (currentDestination == null ||
                currentDestination.id != R.id.splashFragment ||
                !isAdded ||
                isRemoving
            ) {
                scheduleAppDetailsFetch(appSettings)
            } else {
                loadAppDetailsData(appSettings)
            }
        }else{
            if (activity != null) {
                activity?.finish()
            }
        }
    }

    private fun handleAppDetailsResponse(appDetails: AppDetails) {
        if (activity != null) {
            val currentDestination = findNavController().currentDestination
            if (currentDestination != null &&
                currentDestination.id == R.id.splashFragment
            ) {
                AppLogger.log("handleAppDetailsResponse() called when current destination is splash fragment")
                if (NotificationUtil.isDialogShowing()) {
                    NotificationUtil.dismissDialog()
                }
                if (appDetails.isSuspendApp!!) {
                    NotificationUtil.showAlertDialog(
                        requireContext(),
                        R.mipmap.ic_launcher,
                        getString(R.string.str_alert),
                        appDetails.getSuspendAppMessage()!!,
                        getString(R.string.str_install),
                        getString(R.string.str_cancel),
                        { openStore(appDetails.getNewAppPackage()!!) },
                        {
                            if (appDetails.isMessageDialogDismiss == true) {
                                navigateToHome()
                            } else {
                                activity?.finish()
                            }
                        }
                    )
                } else {
                    navigateToHome()
                }
            }
        }
    }

    private fun handleAppSettingResponse(appSettings: AppSettings) {
        AppLogger.log("handleAppSettingResponse() called")

        if (activity != null && !requireActivity().isFinishing) {
            if (appSettings.isAppSigningKeyUsed == false) {
                if (activity != null && context != null) {
                    val appSigningKey = AppSignature.getSigningKey(requireContext())
                    if (appSigningKey != null && appSigningKey.length > 0) {
                        AppLogger.log("appSigningKey::$appSigningKey")
                        EventLogger.logEvent(
                            "APP_SIGNING_KEY_FOUND",
                            appSigningKey
                        )
                    } else {
                        EventLogger.logEvent(
                            "APP_SIGNING_KEY_NOT_FOUND",
                            "App Signing Key Not Found"
                        )
                    }
                }
            }
            if (appSettings.getMinimumVersionSupport()!! > CommonUtills.getAppVersionCode()) {
                val currentDestination = findNavController().currentDestination
                if (currentDestination != null &&
                    currentDestination.id == R.id.splashFragment
                ) {
                    if (activity != null && !requireActivity().isFinishing) {
                        NotificationUtil.showAlertDialog(
                            requireActivity(),
                            R.mipmap.ic_launcher,
                            getString(R.string.str_alert),
                            getString(R.string.str_force_update),
                            getString(R.string.str_install),
                            getString(R.string.str_skip),
                            { openStore("com.pelrorex.livecricket.livegtv") },
                            {
                                if (appSettings.isMessageDialogDismiss == true) {
                                    parseAppSettingResponse(appSettings)
                                } else {
                                    activity?.finish()
                                }
                            }
                        )
                    }
                    return
                }
            }
            parseAppSettingResponse(appSettings)
        }else{
            if (activity!=null) {
                activity?.finish()
            }
        }



    }

    private fun fetchIpAddressIfNeeded() {
        try {
            AppLogger.log("Ip requested")
            viewModel.getIpAddress(appSettings.getCheckIpAddressApiUrl()!!)
                .observe(requireActivity()) { response: Resource<*> ->
                    if (response.getStatus().isLoading()) {
                        binding.progressBar.show()
                    } else if (response.getStatus().isSuccessful()) {
                        binding.progressBar.hide()
                        val chk = response.getData() as String?
                        AppLogger.log("Ip fetched successfully $chk")
                        if (chk == null || chk.isEmpty()) {
                            return@observe
                        }
                        putStringPref(
                            "userAwsIpAddressNew",
                            chk
                        )
                            .subscribe()
                        generateAndSaveToken(appSettings)
                        processAppDetails(appSettings)
                    } else if (response.getStatus().isError()) {
                        binding.progressBar.hide()
                        AppLogger.log("Ip fetched Error ${response.getErrorMessage()}!")
                        if (!requireActivity().isFinishing) {
                            if (NotificationUtil.isDialogShowing()) {
                                NotificationUtil.dismissDialog()
                            }
                        }
                        val currentDestination = findNavController().currentDestination
                        if (currentDestination != null &&
                            currentDestination.id == R.id.splashFragment
                        ) {
                            showIpAddressErrorDialogue(response.getErrorMessage()!!)
                        }
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun generateAndSaveToken(appSettings: AppSettings) {
        var storedIpAddress: String? = null
        getStringPref(
            "userAwsIpAddressNew",
            ""
        )
            .subscribe { storedIpAddress = it }
        val userAwsIpAddress = storedIpAddress
        if (userAwsIpAddress != null) {
            if (userAwsIpAddress.length != 0) {
                var accessToken: String? = null
                if (appSettings.isAppSigningKeyUsed == true) {
                    var appSigningKey: String? = ""
                    if (activity != null) {
                        if (context != null) {
                            appSigningKey =
                                AppSignature.getSigningKey(requireContext())
                            if (appSigningKey == null || appSigningKey.isEmpty()) {
                                EventLogger.logEvent(
                                    "APP_SIGNING_KEY_NOT_FOUND",
                                    "App Signing Key Not Found"
                                )
                                finishActivity()
                            } else {
                                AppLogger.log("appSigningKey::$appSigningKey")
                                EventLogger.logEvent(
                                    "APP_SIGNING_KEY_FOUND",
                                    appSigningKey
                                )
                                accessToken =
                                    CommonUtills.generateSignedToken(
                                        appSettings.getStreamKey()!!, userAwsIpAddress,
                                        appSigningKey
                                    )
                            }
                        }
                    }

                } else {
                    if (appSettings.isServerLocalAuthKeyUsed == true) {
                        accessToken =
                            CommonUtills.generateToken(
                                appSettings.getStreamKey()!!,
                                userAwsIpAddress,
                                StringDecryptor.decryptKey(
                                    CommonUtills.getLocalAuthKeyOne(),
                                    CommonUtills.getLocalAuthKeyOneSecret()
                                ),
                                StringDecryptor.decryptKey(
                                    CommonUtills.getLocalAuthKeyTwo(),
                                    CommonUtills.getLocalAuthKeyTwoSecret()
                                )
                            )
                    } else {
                        accessToken =
                            CommonUtills.generateToken(
                                appSettings.getStreamKey()!!,
                                userAwsIpAddress,
                                appSettings.getServerAuthKey1(),
                                appSettings.getServerAuthKey2()
                            )
                    }
                }
                if (accessToken != null) {
                    AppLogger.log("Token")
                    putStringPref("accessToken", accessToken)
                        .subscribe()
                }
            }
        }
    }

    private fun parseAppSettingResponse(appSettings: AppSettings) {
        AppLogger.log("parseAppSettingResponse() called")
        if (appSettings.isAppClearCache!!) {
            if (CommonUtills.isNewVersion(
                    appSettings.appCacheId!!,
                    "keyAppCacheNewId"
                )
            ) {
                CommonUtills.clearAppCache(requireContext())
                putFloatPref(
                    "keyAppCacheNewId",
                    appSettings.appCacheId!!
                ).subscribe()
            }
        }
        if (appSettings.isAppClearSharedPref!!) {
            if (CommonUtills.isNewVersion(
                    appSettings.appSharedPrefId!!,
                    "keyAppSharePrefNewId"
                )
            ) {
                SharedPref.clearAll()
                putFloatPref(
                    "keyAppSharePrefNewId",
                    appSettings.appSharedPrefId!!
                )
                    .subscribe()
            }
        }
        var shouldNotFetchLiveIp = false
        if (activity != null) {
            val currentDestination = findNavController().currentDestination
            if (currentDestination != null &&
                currentDestination.id == R.id.splashFragment
            ) {
                shouldNotFetchLiveIp = true
            }
        }
        if (shouldNotFetchLiveIp) {
            AppLogger.log("handleLiveIpApiCall() called current destination is Splash Screen")
            handleLiveIpApiCall()
            return
        }
        AppLogger.log("current destination is not Splash Screen")
        shouldNotFetchLiveIp = false
        var storedIpAddress: String? = null
        getStringPref(
            "userAwsIpAddressNew",
            ""
        )
            .subscribe { storedIpAddress = it }
        val userAwsIpAddress = storedIpAddress
        CommonUtills.setAppSettingsFirstLoad(false)
        sharedViewModel.setAppSettings(this.appSettings)
        if (userAwsIpAddress != null) {
            if (userAwsIpAddress.length != 0) {
                shouldNotFetchLiveIp = true
                generateAndSaveToken(appSettings)
                AppLogger.log("parseAppSettingsForAppDetails() called")
                processAppDetails(appSettings)
            }
        }
        if (!shouldNotFetchLiveIp) {
            AppLogger.log("handleLiveIpApiCall() called when token is null or empty")
            handleLiveIpApiCall()
        }
    }

    private fun processAppDetails(appSettings: AppSettings) {
        if (appSettings.isAppDetailsDatabaseClear!!) {
            if (CommonUtills.isNewVersion(
                    appSettings.appDetailsDatabaseClearVersion!!,
                    "keyAppDetailsDbClearNewVersion"
                )
            ) {
                putStringPref("keyGtvAppDetailsData", "")
                    .subscribe()
                putFloatPref(
                    "keyAppDetailsDbClearNewVersion",
                    appSettings.appDetailsDatabaseClearVersion!!
                )
                    .subscribe()
                navigateAfterSettings(appSettings)
                return
            }
        }
        if (appSettings.isAppDetailsDatabaseSave!!) {
            if (CommonUtills.isNewVersion(
                    appSettings.appDetailsDatabaseVersion!!,
                    "keyAppDetailsDbNewVersion"
                )
            ) {
                AppLogger.log("Load App Details when isAppDetailsDatabaseSave true")
                navigateAfterSettings(appSettings)
                return
            } else if (CommonUtills.getSavedAppDetails() != null) {
                appDetails = CommonUtills.getSavedAppDetails()!!
                AppLogger.log("Load App Details from shared preferences")
                handleAppDetailsResponse(appDetails)
                return
            } else {
                AppLogger.log("Load App Details from save app details when local pref is null")
                navigateAfterSettings(appSettings)
                return
            }
        }
        AppLogger.log("Load app Details  when isAppDetailsDatabaseSave is false")
        navigateAfterSettings(appSettings)
    }

    private fun fetchAppDetailsFromServer(appSettings: AppSettings) {
        val map: MutableMap<String, String> =
            HashMap()
        viewModel.getAppDetails(map,
            CommonUtills.buildApiUrl(
                appSettings.serverApiBaseUrl!!, CommonEnums.APP_DETAILS
            )
        ).observe(requireActivity()) { response: Resource<*> ->
                if (response.getStatus().isLoading()) {
                    binding.progressBar.show()
                } else if (response.getStatus().isError()) {
                    binding.progressBar.hide()
                    if (activity != null && !requireActivity().isFinishing) {
                        val currentDestination = findNavController().currentDestination
                        if (currentDestination != null &&
                            currentDestination.id == R.id.splashFragment
                        ) {
                            if (NotificationUtil.isDialogShowing()) {
                                NotificationUtil.dismissDialog()
                            }
                            showErrorDialogue(response.getErrorMessage()!!, appSettings)
                        }
                    }
                    AppLogger.log("loading app details failed from server::${response.getErrorMessage()}")
                } else if (response.getStatus().isSuccessful()) {
                    binding.progressBar.hide()

                    if (activity != null && !requireActivity().isFinishing) {
                        val currentDestination = findNavController().currentDestination
                        if (currentDestination != null &&
                            currentDestination.id == R.id.splashFragment
                        ) {
                            if (NotificationUtil.isDialogShowing()) {
                                NotificationUtil.dismissDialog()
                            }
                        }
                    }


                    val appDetailsResponse =
                        response.getData() as NetworkResponse<*>?
                    val appdetails =
                        appDetailsResponse?.getData() as AppDetails?
                    if (appdetails != null) {
                        val appDetailsStr =
                            GsonBuilder().e().create().toJson(appdetails)
                        AppLogger.log("App details loaded successfully  from server")
                        AppLogger.log(appDetailsStr)
                        appDetails = appdetails
                        saveAppDetailsAndProceed(
                            appSettings,
                            appdetails
                        )
                    }
                }
            }
    }

    private fun saveAppDetailsAndProceed(appSettings: AppSettings, appDetails: AppDetails) {
        if (activity != null) {
            val currentDestination = findNavController().currentDestination
            if (currentDestination == null ||
                currentDestination.id != R.id.splashFragment
            ) {
                CommonUtills.setAppDetailsFirstLoad(false)
                sharedViewModel.setAppDetails(this.appDetails)
            }
        }
        if (appSettings.isAppDetailsDatabaseSave!!) {
            val appDetailsStr =
                Gson().toJson(appDetails)
            putStringPref(
                "keyGtvAppDetailsData",
                appDetailsStr
            )
                .subscribe()
            putFloatPref(
                "keyAppDetailsDbNewVersion",
                appSettings.appDetailsDatabaseVersion!!
            ).subscribe()
            AppLogger.log("AppDetails saved in local preference with version: " + appSettings.appDetailsDatabaseVersion)
        }

        handleAppDetailsResponse(this.appDetails)

    }

    private fun exitApp() {
        activity?.isFinishing!!
        activity?.finish()
    }

    private fun showErrorDialogue(message: String, appSettings: AppSettings) {
        NotificationUtil.showAlertDialog(
            requireActivity(),
            R.mipmap.ic_launcher,
            getString(R.string.str_alert),
            message,
            getString(R.string.str_retry),
            getString(R.string.str_cancel),
            { loadAppDetailsData(appSettings) },
            { activity?.finish() }
        )
    }

    private fun showIpAddressErrorDialogue(message: String) {
        NotificationUtil.showAlertDialog(
            requireActivity(),
            R.mipmap.ic_launcher,
            getString(R.string.str_alert),
            message,
            getString(R.string.str_retry),
            getString(R.string.str_cancel),
            { handleLiveIpApiCall() },
            { exitApp() }
        )
    }

    private fun showDebugDialogue() {
        NotificationUtil.showDebugAlertDialog(
            requireContext(),
            R.mipmap.ic_launcher,
            getString(R.string.usb_detecting_dialogue_title),
            getString(R.string.usb_detecting_message),
            getString(R.string.usb_detecting_action),
            getString(R.string.str_cancel),
            { openDevelopmentSettings() },
            { activity?.finish() }
        )
    }

    private fun removeReceiver() {
        if (isReceiverRegistered) {
            activity?.unregisterReceiver(adbStateReceiver)
            isReceiverRegistered = false
        }
    }

    private fun appSettingsLoaded(): Boolean {
        return ::appSettings.isInitialized
    }

    private fun appDetailsLoaded(): Boolean {
        return ::appDetails.isInitialized
    }

    private fun navigateToHome() {
        val currentDestination = findNavController().currentDestination
        if (currentDestination != null &&
            currentDestination.id == R.id.splashFragment && appSettingsLoaded() && appDetailsLoaded()
        ) {
            if (!UnityAds.isInitialized()) {
                if (appDetails.isUnityAdsShow == true) {
                    AppLogger.log("Unity Sdk initialization requested on splash")
                    UnityAds.initialize(
                        activity,
                        appDetails.getUnityAdGameId(),
                        false
                    )
                }
            }

            removeReceiver()
            NotificationUtil.dismissDialog()
            findNavController().navigate(
                SplashFragmentDirections.actionSplashFragmentToLiveFragment(appSettings, appDetails)
            )
        }
    }

    private fun fetchAppSettings() {
        binding.progressBar.show()
        // The listener of an earlier call is replaced, so settings are handled once per change.
        appSettingsEventListener?.let { appSettingDbReference!!.removeEventListener(it) }
        appSettingDbReference!!.addValueEventListener(
            object : ValueEventListener {
                override fun onCancelled(error: DatabaseError) {
                    binding.progressBar.hide()
                    if (activity != null) {
                        if (!requireActivity().isFinishing) {
                            val currentDestination =
                                findNavController().currentDestination
                            if (currentDestination != null &&
                                currentDestination.id == R.id.splashFragment
                            ) {
                                if (NotificationUtil.isDialogShowing()) {
                                    NotificationUtil.dismissDialog()
                                }
                                showAppSettingsError(getString(R.string.app_settings_error))
                            }
                        }
                    }
                    AppLogger.log(
                        "Failed to read value app settings" + error.toException()
                    )
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    binding.progressBar.hide()

                    if (activity != null) {
                        if (!requireActivity().isFinishing) {
                            val currentDestination =
                                findNavController().currentDestination
                            if (currentDestination != null &&
                                currentDestination.id == R.id.splashFragment
                            ) {
                                if (NotificationUtil.isDialogShowing()) {
                                    NotificationUtil.dismissDialog()
                                }
                            }

                        }
                    }

                    val appSettingsData =
                        dataSnapshot.getValue(AppSettings::class.java)
                    if (appSettingsData != null) {


                        //Call Further APIs
                        AppLogger.log("AppSettingsReceivedCounter:$settingsReceivedCounter")
                        settingsReceivedCounter++
                        AppLogger.log("AppSettings received from firebase")
                        appSettings = appSettingsData
                        handleAppSettingResponse(appSettingsData)
                    } else {
                        if (activity != null) {
                            if (!requireActivity().isFinishing) {
                                val currentDestination =
                                    findNavController().currentDestination
                                if (currentDestination != null &&
                                    currentDestination.id == R.id.splashFragment
                                ) {
                                    if (NotificationUtil.isDialogShowing()) {
                                        NotificationUtil.dismissDialog()
                                    }
                                    showAppSettingsError(getString(R.string.app_settings_error))
                                }
                            }
                        }
                    }
                }
            }.also { appSettingsEventListener = it }
        )
    }

    private fun showAppSettingsError(message: String) {
        NotificationUtil.showAlertDialog(
            requireActivity(),
            R.mipmap.ic_launcher,
            getString(R.string.str_alert),
            message,
            getString(R.string.str_retry),
            getString(R.string.str_cancel),
            { fetchAppSettings() },
            { exitApp() }
        )
    }


    private fun loadAppDetailsData(appSettings: AppSettings) {
        if (activity != null) {
            if (NetworkChecker.isConnected(
                    requireContext()
                )
            ) {
                if (appSettings.isFirebaseDatabaseAccess!!) {
                    AppLogger.log("Request app details from firebase")
                    fetchAppDetailsFromFirebase(appSettings)
                } else {
                    AppLogger.log("Request app details from server")
                    fetchAppDetailsFromServer(appSettings)
                }
            } else {
                if (NotificationUtil.isDialogShowing()) {
                    NotificationUtil.dismissDialog()
                }
                NotificationUtil.showAlertDialog(
                    requireContext(), R.mipmap.ic_launcher, getString(R.string.str_alert), getString(
                        R.string.str_no_internet
                    ), getString(R.string.str_retry), getString(R.string.str_cancel),
                    { loadAppDetailsData(appSettings) },
                    { activity?.finish() }
                )
            }

        }else{
            if (activity!=null) {
                activity?.finish()
            }
        }

    }

    private fun scheduleAppDetailsFetch(appSettings: AppSettings) {
        val timer = Timer()
        val delay: Long = TimeUtils.getAppDetailsDelay()
        timer.schedule(object : TimerTask() {
            override fun run() {
                Handler(Looper.getMainLooper()).post(Runnable {
                    AppLogger.log("AppDetails api called with delay:$delay")
                    loadAppDetailsData(appSettings)
                })
                timer.cancel()
                AppLogger.log("AppDetails delay timer cancel")
            }
        }, delay)
    }


    private fun fetchAppDetailsFromFirebase(appSettings: AppSettings) {
        binding.progressBar.show()
        // A retry replaces the listener of the failed read.
        appDetailsEventListener?.let { appDetailsDbReference!!.removeEventListener(it) }
        appDetailsDbReference!!.addValueEventListener(
            object : ValueEventListener {
                override fun onCancelled(error: DatabaseError) {
                    binding.progressBar.hide()
                    AppLogger.log(" app details loading failed  from firebase")
                    if (activity != null) {
                        if (!requireActivity().isFinishing) {
                            if (findNavController().currentDestination?.id == R.id.splashFragment) {
                                if (NotificationUtil.isDialogShowing()) {
                                    NotificationUtil.dismissDialog()
                                }
                                val errorMessage = getString(R.string.app_details_api_error)
                                showErrorDialogue(errorMessage, appSettings)
                            }
                        }
                    }
                }

                override fun onDataChange(snapshot: DataSnapshot) {
                    binding.progressBar.hide()
                    if (activity != null) {
                        if (NotificationUtil.isDialogShowing()) {
                            NotificationUtil.dismissDialog()
                        }
                    }

                    val apiResponse = snapshot.getValue(AppDetails::class.java)
                    if (apiResponse != null) {
                        AppLogger.log(" app details loaded successfully  from firebase")
                        val appDetailsStr =
                            GsonBuilder().e().create()
                                .toJson(apiResponse)
                        AppLogger.log(appDetailsStr)
                        appDetails = apiResponse
                        // Remove event listener from database only when data query is success from api here!
                        appDetailsDbReference!!.removeEventListener(appDetailsEventListener!!)
                        saveAppDetailsAndProceed(appSettings, appDetails)
                    } else {
                        if (activity != null) {
                            if (!requireActivity().isFinishing) {
                                if (findNavController().currentDestination?.id == R.id.splashFragment) {
                                    if (NotificationUtil.isDialogShowing()) {
                                        NotificationUtil.dismissDialog()
                                    }
                                    val errorMessage = getString(R.string.app_details_api_error)
                                    showErrorDialogue(errorMessage, appSettings)
                                }
                            }
                        }
                        AppLogger.log(" Receiving app details  NUll from firebase")
                    }
                }
            }.also { appDetailsEventListener = it }
        )
    }


    private fun openStore(appPackageName: String) {
        try {
            try {
                marketIntent = Intent(
                    Intent.ACTION_VIEW, (Uri.parse(
                        "market://details?id=$appPackageName"
                    ))
                )
                startActivity(marketIntent)
                activity?.finish()
            } catch (ex: ActivityNotFoundException) {
                try {
                    marketIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                    startActivity(marketIntent)
                    activity?.finish()
                } catch (exception: ActivityNotFoundException) {
                    activity?.finish()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openDevelopmentSettings() {
        try {
            try {
                startActivity(Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS))
            } catch (ex: ActivityNotFoundException) {
                activity?.finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initFirebase() {
        var mDatabase: FirebaseDatabase?
        try {
            var databaseUrl: String =
                StringDecryptor.decrypt(
                    StringTable.getString(3223),
                    CommonUtills.getDecryptionKey()
                )!!
            appSettingsDatabase = Firebase.database(databaseUrl)
            databaseUrl =
                StringDecryptor.decrypt(
                    StringTable.getString(3506),
                    CommonUtills.getDecryptionKey()
                )!!
            appDetailsDatabase = Firebase.database(databaseUrl)
            mDatabase = appSettingsDatabase
            if (mDatabase != null) {
                appSettingDbReference = mDatabase.getReference("AppSettings")
            }
            mDatabase = appDetailsDatabase
            if (mDatabase != null) {
                appDetailsDbReference = mDatabase.getReference("AppDetails")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        requestAppSettingsFromFirebase()
    }


    private fun loadImportantDataAndComponents() {
        try {
            if (NetworkChecker.isConnected(requireActivity().applicationContext)) {
                initFirebase()
            } else {
                if (NotificationUtil.isDialogShowing()) {
                    NotificationUtil.dismissDialog()
                }
                NotificationUtil.showAlertDialog(
                    requireActivity(), R.mipmap.ic_launcher,
                    getString(R.string.str_alert), getString(R.string.str_no_internet), getString(
                        R.string.str_retry
                    ), getString(R.string.str_cancel),
                    { loadImportantDataAndComponents() },
                    { activity?.finish() }
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun handleLiveIpApiCall() {
        if (activity != null) {
            if (NetworkChecker.isConnected(requireContext())) {
                fetchIpAddressIfNeeded()
            } else {
                if (NotificationUtil.isDialogShowing()) {
                    NotificationUtil.dismissDialog()
                }
                NotificationUtil.showAlertDialog(
                    requireContext(), R.mipmap.ic_launcher,
                    getString(R.string.str_alert),
                    getString(R.string.str_no_internet),
                    getString(R.string.str_retry),
                    getString(R.string.str_cancel),
                    {
                        fetchIpAddressIfNeeded()
                    },
                    {
                        activity?.finish()
                    }
                )
            }
        }else{
            if (activity!=null) {
                activity?.finish()
            }
        }
    }

    private fun startLoading() {
        loadImportantDataAndComponents()
    }

    private fun hideSystemUi() {
        val controller: WindowInsetsControllerCompat =
            WindowCompat.getInsetsController(requireActivity().window, requireActivity().window.decorView)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            controller.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            requireActivity().window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    private fun showSystemUi() {
        val controller: WindowInsetsControllerCompat =
            WindowCompat.getInsetsController(requireActivity().window, requireActivity().window.decorView)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            controller.show(WindowInsetsCompat.Type.systemBars())
        } else {
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    private companion object
}
