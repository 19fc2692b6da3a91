/*
 * Registers how PlayerActivity is injected through dagger.android: the nested subcomponent is its
 * injector, and that subcomponent's Factory goes into a map keyed by activity class, so injecting
 * a PlayerActivity looks up this key and builds the subcomponent.
 */
package com.pelrorex.livecricket.livegtv.di.modules;

import com.pelrorex.livecricket.livegtv.ui.player.PlayerActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is a Module for contributing Activity in AndroidInjection
 * with respect to Activity
 */
@dagger.Module(subcomponents = {ActivityModule_ContributeCountryListingActivity.PlayerActivitySubcomponent.class})
public abstract class ActivityModule_ContributeCountryListingActivity {

    private ActivityModule_ContributeCountryListingActivity() {}

    // No body is needed, because the subcomponent's own Factory is reused as the map value.
    @Binds
    @IntoMap
    @ClassKey(PlayerActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            PlayerActivitySubcomponent.Factory builder);

    @Subcomponent
    public interface PlayerActivitySubcomponent extends AndroidInjector<PlayerActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PlayerActivity> {
        }
    }
}
