/*
 * Supplies SharedPreferences: get() obtains the Application from appProvider and passes it, with
 * the held PreferencesModule, to the static provideSharedPreference, which calls the module method
 * and throws if it yields null. create only stores both references, so the Application is not
 * requested until get() runs.
 */
package com.pelrorex.livecricket.livegtv.di.modules;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesModule_ProvideSharedPreferenceFactory implements Factory<SharedPreferences> {
  private final PreferencesModule module;

  private final Provider<Application> appProvider;

  public PreferencesModule_ProvideSharedPreferenceFactory(PreferencesModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreference(module, appProvider.get());
  }

  public static PreferencesModule_ProvideSharedPreferenceFactory create(PreferencesModule module,
      Provider<Application> appProvider) {
    return new PreferencesModule_ProvideSharedPreferenceFactory(module, appProvider);
  }

  public static SharedPreferences provideSharedPreference(PreferencesModule instance,
      Application app) {
    // A null from the module surfaces here as a NullPointerException, not later at the injection
    // site.
    return Preconditions.checkNotNull(instance.provideSharedPreference(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
