/*
 * Registers EventsFragment with dagger.android: its nested subcomponent injects the fragment, and
 * the subcomponent's Factory is added to the class-keyed factory map that a fragment injection
 * call consults.
 */
package com.pelrorex.livecricket.livegtv.di.modules;

import com.pelrorex.livecricket.livegtv.ui.events.EventsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is a Module for contributing Fragment in AndroidInjection
 * with respect to Fragment
 */
@dagger.Module(subcomponents = {FragmentModule_ContributeEventsFragment$app_release.EventsFragmentSubcomponent.class})
public abstract class FragmentModule_ContributeEventsFragment$app_release {

    private FragmentModule_ContributeEventsFragment$app_release() {}

    // The key is EventsFragment.class, so the injection lookup matches on that exact class, and a
    // subclass would need its own entry.
    @Binds
    @IntoMap
    @ClassKey(EventsFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            EventsFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface EventsFragmentSubcomponent extends AndroidInjector<EventsFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<EventsFragment> {
        }
    }
}
