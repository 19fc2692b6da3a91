/*
 * Injects a PlayerActivity with a DispatchingAndroidInjector for fragments and a
 * ViewModelProvider.Factory, both taken from Providers held in final fields. injectMembers does no
 * assignment of its own. It forwards to the same static setters of DaggerActivity_MembersInjector
 * that the other activity injectors use, so PlayerActivity must match the type those setters
 * expect.
 */
package com.pelrorex.livecricket.livegtv.ui.player;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.pelrorex.livecricket.livegtv.ui.DaggerActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class PlayerActivity_MembersInjector implements MembersInjector<PlayerActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PlayerActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PlayerActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PlayerActivity_MembersInjector(dispatchingAndroidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PlayerActivity instance) {
    // Each get() is evaluated immediately before its setter, injector first and factory second. If
    // a Provider throws, the second dependency is left unset.
    DaggerActivity_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    DaggerActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
