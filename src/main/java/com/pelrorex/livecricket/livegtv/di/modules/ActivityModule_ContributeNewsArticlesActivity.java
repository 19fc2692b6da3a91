/*
 * Makes ChannelsActivity injectable through dagger.android by pairing it with the nested
 * subcomponent, whose Factory is bound into the map of injector factories keyed by class.
 */
package com.pelrorex.livecricket.livegtv.di.modules;

import com.pelrorex.livecricket.livegtv.ui.chanels.ChannelsActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is a Module for contributing Activity in AndroidInjection
 * with respect to Activity
 */

@dagger.Module(subcomponents = {ActivityModule_ContributeNewsArticlesActivity.ChannelsActivitySubcomponent.class})
public abstract class ActivityModule_ContributeNewsArticlesActivity {

    private ActivityModule_ContributeNewsArticlesActivity() {}

    @Binds
    @IntoMap
    @ClassKey(ChannelsActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ChannelsActivitySubcomponent.Factory builder);

    // Extending AndroidInjector<ChannelsActivity> gives the subcomponent an inject method for that
    // activity, and any @Inject fields it has are filled from this subcomponent's graph.
    @Subcomponent
    public interface ChannelsActivitySubcomponent extends AndroidInjector<ChannelsActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ChannelsActivity> {
        }
    }
}
