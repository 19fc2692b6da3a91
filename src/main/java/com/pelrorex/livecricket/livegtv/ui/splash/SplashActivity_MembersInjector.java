/*
 * Gives a SplashActivity its fragment DispatchingAndroidInjector and its ViewModelProvider.Factory
 * through the static setters of DaggerActivity_MembersInjector, which keeps the actual field
 * writes in one shared place. Both Providers are stored when the injector is built and read only
 * inside injectMembers, so SplashActivity must be acceptable to those setters' parameter type.
 */
package com.pelrorex.livecricket.livegtv.ui.splash;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.pelrorex.livecricket.livegtv.ui.DaggerActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SplashActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SplashActivity_MembersInjector(dispatchingAndroidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // A new value is requested from each Provider on every call, in this fixed order. If the
    // injector's get() fails, the factory is never requested.
    DaggerActivity_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    DaggerActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
