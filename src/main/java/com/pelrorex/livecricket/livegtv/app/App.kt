/*
 * At startup the app builds its Dagger component and injects itself, then gives AesEncryption and
 * ProjectLocalPreferences the application, and last registers activity callbacks that inject
 * activities and fragments as they are created. Injection must come first, because those callbacks
 * call AndroidInjection, which reads the injector this class exposes through activityInjector().
 */
package com.pelrorex.livecricket.livegtv.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.pelrorex.livecricket.livegtv.di.base.Injectable
import com.pelrorex.livecricket.livegtv.di.components.DaggerAppComponent
import com.pelrorex.livecricket.livegtv.utils.AesEncryption
import com.pelrorex.livecricket.livegtv.utils.extensions.ProjectLocalPreferences

import dagger.android.AndroidInjection
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector

import javax.inject.Inject

class App : Application(), HasActivityInjector {

    /**
     * Set by the component during onCreate; reading it any earlier throws because it is lateinit.
     */
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Activity>

    override fun activityInjector() = dispatchingAndroidInjector

    override fun onCreate() {
        super.onCreate()
        DaggerAppComponent.builder().application(this).build().inject(this)
        AesEncryption.init(this)
        ProjectLocalPreferences.init(this)
        // injectionCallbacks is a property initializer, so it is built in the constructor and is
        // already set here even though it is declared below.
        registerActivityLifecycleCallbacks(injectionCallbacks)
    }

    /**
     * Injects each DaggerActivity before its onCreate body runs, and each Injectable fragment
     * when it is created, so their viewModelFactory is set before they use it.
     */
    private val injectionCallbacks = object : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Only activities that implement HasSupportFragmentInjector are injected here.
            if (activity is HasSupportFragmentInjector) {
                AndroidInjection.inject(activity)
            }
            (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(
                object : FragmentManager.FragmentLifecycleCallbacks() {
                    override fun onFragmentPreCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                        if (f is Injectable) {
                            AndroidSupportInjection.inject(f)
                        }
                    }
                }, true
            )
        }

        // The remaining callbacks are empty because only creation needs handling.
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
