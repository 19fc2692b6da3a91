/*
 * Wires HomeFragment into dagger.android injection by declaring a subcomponent for it and binding
 * that subcomponent's Factory into the map keyed by fragment class.
 */
package com.pelrorex.livecricket.livegtv.di.modules;

import com.pelrorex.livecricket.livegtv.ui.home.HomeFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is a Module for contributing Fragment in AndroidInjection
 * with respect to Fragment
 */
@dagger.Module(subcomponents = {FragmentModule_ContributeHomeFragment$app_release.HomeFragmentSubcomponent.class})
public abstract class FragmentModule_ContributeHomeFragment$app_release {

    private FragmentModule_ContributeHomeFragment$app_release() {}

    @Binds
    @IntoMap
    @ClassKey(HomeFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            HomeFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface HomeFragmentSubcomponent extends AndroidInjector<HomeFragment> {

        /**
         * Dagger implements this factory: its create method, inherited from
         * AndroidInjector.Factory, takes the HomeFragment and returns the subcomponent that
         * injects it.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<HomeFragment> {
        }
    }
}
