/*
 * Fills the viewModelFactory field of an already constructed EventsFragment with a
 * ViewModelProvider.Factory. The Provider is stored at construction and queried on every
 * injectMembers call, so each injection receives whatever instance the Provider returns at that
 * moment.
 */
package com.pelrorex.livecricket.livegtv.ui.events;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventsFragment_MembersInjector implements MembersInjector<EventsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public EventsFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<EventsFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new EventsFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EventsFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns the field directly, so that field must be visible from this package. It can also be
   * called on its own with a factory obtained elsewhere.
   */
  public static void injectViewModelFactory(EventsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
