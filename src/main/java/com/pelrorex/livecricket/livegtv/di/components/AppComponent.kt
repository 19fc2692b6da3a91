/*
 * Root Dagger graph for the app: the builder takes the App through application(), build() creates
 * the component, and inject(app) fills App's fields, which App.onCreate does in that order. The
 * modules bring Android injection support, the app-wide providers of AppModule, and one binding
 * module for each listed activity and fragment.
 */
package com.pelrorex.livecricket.livegtv.di.components

import com.pelrorex.livecricket.livegtv.app.App
import com.pelrorex.livecricket.livegtv.di.modules.ActivityModule_ContributeCountryListingActivity
import com.pelrorex.livecricket.livegtv.di.modules.ActivityModule_ContributeMainActivity
import com.pelrorex.livecricket.livegtv.di.modules.ActivityModule_ContributeNewsArticlesActivity
import com.pelrorex.livecricket.livegtv.di.modules.ActivityModule_ContributeSplashActivity
import com.pelrorex.livecricket.livegtv.di.modules.AppModule
import com.pelrorex.livecricket.livegtv.di.modules.`FragmentModule_ContributeEventsFragment$app_release`
import com.pelrorex.livecricket.livegtv.di.modules.`FragmentModule_ContributeHomeFragment$app_release`

import dagger.BindsInstance
import dagger.Component
import dagger.android.support.AndroidSupportInjectionModule

import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        AndroidSupportInjectionModule::class,
        AppModule::class,
        ActivityModule_ContributeSplashActivity::class,
        ActivityModule_ContributeMainActivity::class,
        ActivityModule_ContributeCountryListingActivity::class,
        ActivityModule_ContributeNewsArticlesActivity::class,
        `FragmentModule_ContributeHomeFragment$app_release`::class,
        `FragmentModule_ContributeEventsFragment$app_release`::class
    ]
)
interface AppComponent {

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: App): Builder

        fun build(): AppComponent
    }

    fun inject(app: App)
}
