/*
 * Lets dagger.android inject MainActivity: the declared subcomponent performs the injection, and
 * its Factory is contributed to the class-keyed injector map that an injection call for
 * MainActivity resolves through.
 */
package com.pelrorex.livecricket.livegtv.di.modules;

import com.pelrorex.livecricket.livegtv.ui.main.MainActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is a Module for MainActivity.
 * This helps injection MainActivity.
 */
@dagger.Module(subcomponents = {ActivityModule_ContributeMainActivity.MainActivitySubcomponent.class})
public abstract class ActivityModule_ContributeMainActivity {

    private ActivityModule_ContributeMainActivity() {}

    // The key must match the subcomponent's type, and a second contribution for MainActivity.class
    // would be rejected as a duplicate map key.
    @Binds
    @IntoMap
    @ClassKey(MainActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            MainActivitySubcomponent.Factory builder);

    @Subcomponent
    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MainActivity> {
        }
    }
}
