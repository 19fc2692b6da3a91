/*
 * Registers SplashActivity with dagger.android: an injection request for it is routed by its class
 * key to the Factory below, which creates the nested subcomponent that performs the injection.
 */
package com.pelrorex.livecricket.livegtv.di.modules;

import com.pelrorex.livecricket.livegtv.ui.splash.SplashActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is a Module for contributing Activity in AndroidInjection
 * with respect to Activity
 */
@dagger.Module(subcomponents = {ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent.class})
public abstract class ActivityModule_ContributeSplashActivity {

    private ActivityModule_ContributeSplashActivity() {}

    @Binds
    @IntoMap
    @ClassKey(SplashActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            SplashActivitySubcomponent.Factory builder);

    // It declares no modules of its own, so it injects only from bindings visible in its parent
    // component.
    @Subcomponent
    public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SplashActivity> {
        }
    }
}
