/*
 * Runs the launch screen. If the launching intent names a newAppPackage, it sends the user to the
 * Play Store. Otherwise it checks connectivity and attaches a listener to the app-settings node of
 * Firebase Realtime Database. Each settings snapshot is put in
 * AppConstants.sharedObjectEventResponseData, and its ids may clear preferences, cache or saved
 * details. It then fetches the app-details node once or reuses JSON saved in preferences, and the
 * details lead to a dialog or to moveToNextActivity. AppConstants.isSplashScreenActive is the
 * shared flag that decides whether moving on starts MainActivity or posts EventBus refresh events.
 */
package com.pelrorex.livecricket.livegtv.ui.splash

import android.content.ActivityNotFoundException
import android.content.ContentValues.TAG
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.database.ktx.getValue
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.pelrorex.livecricket.livegtv.R
import com.pelrorex.livecricket.livegtv.repository.model.events.AppDetails
import com.pelrorex.livecricket.livegtv.repository.model.events.AppSettings
import com.pelrorex.livecricket.livegtv.ui.DaggerActivity
import com.pelrorex.livecricket.livegtv.ui.main.MainActivity
import com.pelrorex.livecricket.livegtv.utils.AppConstants
import com.pelrorex.livecricket.livegtv.utils.ConnectivityUtil
import com.pelrorex.livecricket.livegtv.utils.MessageEvent
import com.pelrorex.livecricket.livegtv.utils.NotificationUtil
import com.pelrorex.livecricket.livegtv.utils.extensions.putInt
import com.pelrorex.livecricket.livegtv.utils.extensions.putString
import org.greenrobot.eventbus.EventBus

class SplashActivity : DaggerActivity() {
    /**
     * Holds the last Play Store intent built by checkForNewAppPackage or
     * openApplicationOnPlayStore, reassigned before each startActivity.
     */
    private var resultIntent: Intent? = null
    private var isCallOnLaunchScreen = true
    private var testString = ""

    /**
     * The handle and the three node references are set together in
     * initializeFirebaseDatabaseResources; if that throws, they stay uninitialized and any later
     * read of them throws UninitializedPropertyAccessException.
     */
    private lateinit var MyFireBaseDataBase: FirebaseDatabase
    private lateinit var appSettingDbRefrence: DatabaseReference
    /**
     * Kept so removeValueChangeListener can detach the settings listener in onDestroy; it is
     * assigned only once loadAppSettingsData runs.
     */
    private lateinit var appSettingEventListener: ValueEventListener
    private lateinit var appDetailsDbRefrence: DatabaseReference
    /**
     * The details callback removes its listener through this field, so the field must hold the
     * listener most recently added.
     */
    private lateinit var appDetailsEventListener: ValueEventListener
    private lateinit var eventListDbRefrence: DatabaseReference

    private lateinit var newAppPackage: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Set before anything loads, so the first moveToNextActivity call starts MainActivity
        // rather than posting refresh events.
        AppConstants.isSplashScreenActive = true
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )


        // The references must exist before loadImportantDataAndComponents reads them, and the
        // package check comes first so a store redirect is started before any data request.
        initializeFirebaseDatabaseResources()
        checkForNewAppPackage(intent?.extras)
        loadImportantDataAndComponents()
    }


    private fun moveToNextActivity() {
        // The flag is cleared once MainActivity has been started, not when the splash is hidden,
        // so a splash left while still loading opens MainActivity once the data arrives, and a
        // later settings update posts refresh events instead of starting MainActivity again.
        if (AppConstants.isSplashScreenActive) {
            startActivity(Intent(this, MainActivity::class.java))
            AppConstants.isSplashScreenActive = false
        } else {
            EventBus.getDefault().post(MessageEvent(AppConstants.EVENT_LIST_UPDATED))
            EventBus.getDefault().post(MessageEvent(AppConstants.APP_DETAILS_UPDATED))
        }

    }

    private fun checkForNewAppPackage(bundle: Bundle?) {
        // Only a launch intent carrying a non-null newAppPackage string starts the redirect;
        // otherwise the method does nothing.
        if (bundle != null && intent.getStringExtra("newAppPackage") != null) {
            try {
                newAppPackage = intent.getStringExtra("newAppPackage")!!
                resultIntent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$newAppPackage")
                    )

                startActivity(resultIntent)
                finish()
            } catch (e: ActivityNotFoundException) {
                try {
                    resultIntent =
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$newAppPackage")
                        )
                    startActivity(resultIntent)
                    finish()
                } catch (e: ActivityNotFoundException) {
                    // With neither store app nor browser able to open the link, the splash goes on
                    // to the normal next step.
                    moveToNextActivity()
                }
            }
        }
    }


    private fun handleFirebaseDatabase() {
        try {
            // Reading the lateinit reference throws if initialization failed; the catch prints it
            // and no listener is attached, so nothing is loaded.
            if (appSettingDbRefrence != null) {
                loadAppSettingsData()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun initializeFirebaseDatabaseResources() {
        try {

            MyFireBaseDataBase = Firebase.database
            if (MyFireBaseDataBase != null) {
                appSettingDbRefrence = MyFireBaseDataBase.getReference(AppConstants.APP_SETTING_FB_DATA_NODE)
                appDetailsDbRefrence = MyFireBaseDataBase.getReference(AppConstants.APP_DETAILS_FB_DATA_NODE)
                eventListDbRefrence = MyFireBaseDataBase.getReference(AppConstants.EVENT_LIST_FB_DATA_NODE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadAppSettingsData() {
        try {
            // A persistent listener fires with the current value and again on every later change
            // until onDestroy removes it. Each firing runs the whole handleAppSettingResponse
            // chain.
            appSettingEventListener = appSettingDbRefrence.addValueEventListener(object :
                ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    try {
                        val settingResponse = dataSnapshot.getValue<AppSettings>()
                        AppConstants.sharedObjectEventResponseData.appSettings = settingResponse
                        // A missing node gives a null AppSettings; the !! then throws inside this
                        // try, so the null is stored in the shared object but nothing else
                        // happens.
                        handleAppSettingResponse(settingResponse!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    Log.w(TAG, "Failed to read value.", error.toException())
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun loadAppDetailsData(appSettingResponse: AppSettings) {
        try {
            appDetailsEventListener = appDetailsDbRefrence.addValueEventListener(object :
                ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    try {
                        val appDetailsResponse = dataSnapshot.getValue<AppDetails>()
                        AppConstants.sharedObjectEventResponseData.appDetails = appDetailsResponse
                        // Only the first snapshot is needed
                        appDetailsDbRefrence.removeEventListener(appDetailsEventListener)

                        // A null isAppDetailsDatabaseSave throws here, and the catch ends this
                        // callback before the details are handled.
                        if (appSettingResponse.isAppDetailsDatabaseSave!!) {
                            // The fetched details are saved as JSON together with the current
                            // version, so a later run with an unchanged version can reuse them
                            // through getAppDetailsDataFromSharedPref.
                            val json = Gson().toJson(appDetailsResponse)
                            AppConstants.KEY_APP_DETAILS_DATA.putString(json).subscribe()
                            AppConstants.KEY_APP_DETAILS_DB_VERSION.putInt(appSettingResponse.appDetailsDatabaseVersion!!).subscribe()
                        }

                        // Read back from the shared object; if the snapshot held no details this
                        // is null, the let body is skipped and the splash does not move on.
                        AppConstants.sharedObjectEventResponseData.appDetails?.let { handleAppDetailsResponse(it) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onCancelled(error: DatabaseError) { }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        removeValueChangeListener()
        // The settings listener is detached first, then the flag is cleared so the static state no
        // longer reports an active splash once this instance is gone.
        AppConstants.isSplashScreenActive = false
        super.onDestroy()
    }

    private fun removeValueChangeListener() {
        try {
            if (appSettingDbRefrence != null && appSettingEventListener != null) {
                appSettingDbRefrence.removeEventListener(appSettingEventListener)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun handleAppSettingResponse(settingResponse: AppSettings) {
        try {

            // Each !! on a settings field throws when the field is absent; the outer catch then
            // skips the remaining checks and moves on without loading details.
            if (settingResponse.isAppClearSharedPref!!) {
                if (isVersionUpdated(
                        settingResponse.appSharedPrefId!!,
                        AppConstants.KEY_APP_SHARE_PREF_ID
                    )
                ) {
                    // Preferences are cleared first, then the new id is written, so the id
                    // survives the wipe and stops the clear from repeating. This runs before the
                    // cache check, so the cache id stored there survives too.
                    clearLocalSharedPrefrences()
                    AppConstants.KEY_APP_SHARE_PREF_ID.putInt(settingResponse.appSharedPrefId).subscribe()
                }
            }


            if (settingResponse.isAppClearCache!!) {
                if (isVersionUpdated(settingResponse.appCacheId!!, AppConstants.KEY_APP_CACHE_ID)) {
                    clearAppCache(this)
                    AppConstants.KEY_APP_CACHE_ID.putInt(settingResponse.appCacheId).subscribe()
                }
            }

            if (settingResponse.isAppDetailsDatabaseClear!!) {
                if (isVersionUpdated(
                        settingResponse.appDetailsDatabaseVersion!!,
                        AppConstants.KEY_APP_DETAILS_DB_VERSION
                    )
                ) {
                    // The saved details are blanked and the new version is recorded before the
                    // fresh fetch, so the old JSON is never used again for this version. The save
                    // check below is skipped: it would read the blanked copy and move on twice.
                    AppConstants.KEY_APP_DETAILS_DATA.putString("").subscribe()
                    AppConstants.KEY_APP_DETAILS_DB_VERSION.putInt(settingResponse.appDetailsDatabaseVersion!!)
                        .subscribe()
                    loadAppDetailsData(settingResponse)
                    return
                }

            }

            // Saving enabled with a new version fetches fresh details, saving enabled with the
            // same version reuses the saved JSON, and saving disabled always fetches.
            if (settingResponse.isAppDetailsDatabaseSave!!) {
                if (isVersionUpdated(
                        settingResponse.appDetailsDatabaseVersion!!,
                        AppConstants.KEY_APP_DETAILS_DB_VERSION
                    )
                ) {
                    loadAppDetailsData(settingResponse)
                } else {
                    // The saved copy is used without a network read; if it comes back null, the !!
                    // on the next line throws in this method's try and the catch moves on.
                    AppConstants.sharedObjectEventResponseData.appDetails = getAppDetailsDataFromSharedPref()
                    handleAppDetailsResponse(AppConstants.sharedObjectEventResponseData.appDetails!!)
                }
            } else {
                loadAppDetailsData(settingResponse)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure while handling settings still leads to the next screen, so a malformed
            // settings node does not keep the user on the splash.
            moveToNextActivity()
        }
    }

    private fun loadImportantDataAndComponents() {
        try {
            // Connectivity is checked once per attempt. Retry calls this method again, which
            // rechecks and either loads or shows the dialog anew, and Cancel closes the splash.
            if (ConnectivityUtil.isConnected(applicationContext)) {
                handleFirebaseDatabase()
            } else {
                NotificationUtil.showDialog(this@SplashActivity,
                    R.drawable.app_icon,
                    getString(R.string.str_alert),
                    getString(R.string.str_no_internet),
                    getString(R.string.str_retry),
                    getString(R.string.str_cancel),
                    {
                        loadImportantDataAndComponents()
                    },
                    {
                        finish()
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun handleAppDetailsResponse(appDetails: AppDetails) {
        try {
            // Suspension is checked before the version, so a suspended app offers newAppPackage
            // even when the installed version is supported.
            if (appDetails.suspendApp!!) {
                NotificationUtil.showDialog(
                    this@SplashActivity,
                    R.drawable.app_icon,
                    getString(R.string.str_alert),
                    appDetails.suspendAppMessage!!,
                    getString(R.string.str_install),
                    getString(R.string.str_cancel),
                    {
                        openApplicationOnPlayStore(appDetails.newAppPackage!!)
                    },
                    {
                        finish()
                    }
                )
            } else if (appDetails.minimumVersionSupport!! > getAppCurrentVersion()) {
                // Reached when minimumVersionSupport exceeds the current version. For example, a
                // minimum of 12 against a current 10 gives 12 > 10, so this dialog offers
                // ourAppPackage; a current 12 or higher moves on. The text shown is
                // suspendAppMessage.
                NotificationUtil.showDialog(
                    this@SplashActivity,
                    R.drawable.app_icon,
                    getString(R.string.str_alert),
                    appDetails.suspendAppMessage!!,
                    getString(R.string.str_install),
                    getString(R.string.str_cancel),
                    {
                        openApplicationOnPlayStore(appDetails.ourAppPackage!!)
                    },
                    {
                        finish()
                    }
                )
            } else {
                moveToNextActivity()
            }
        } catch (e: Exception) {
            // A null field in the details throws one of the !! above and is only printed here, so
            // no dialog appears and no next activity is started.
            e.printStackTrace()
        }
    }

    private fun openApplicationOnPlayStore(appPackage: String) {
        try {
            // The same two-step store launch as checkForNewAppPackage, but if both attempts fail
            // nothing is started and the splash stays open; the outer catch only handles other
            // exceptions.
            try {
                resultIntent =
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)
                    )
                startActivity(resultIntent)
                finish()
            } catch (e: ActivityNotFoundException) {
                try {
                    resultIntent =
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackage")
                        )
                    startActivity(resultIntent)
                    finish()
                } catch (e: ActivityNotFoundException) {

                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
