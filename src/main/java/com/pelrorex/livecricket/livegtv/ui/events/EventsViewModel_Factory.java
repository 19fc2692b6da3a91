/*
 * Builds EventsViewModel objects around a CountriesRepository. get() asks the stored Provider for
 * a repository on each call and passes it to newInstance, which runs the constructor. Nothing is
 * cached here.
 */
package com.pelrorex.livecricket.livegtv.ui.events;

import com.pelrorex.livecricket.livegtv.repository.repo.countries.CountriesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventsViewModel_Factory implements Factory<EventsViewModel> {
  private final Provider<CountriesRepository> countriesRepositoryProvider;

  public EventsViewModel_Factory(Provider<CountriesRepository> countriesRepositoryProvider) {
    this.countriesRepositoryProvider = countriesRepositoryProvider;
  }

  @Override
  public EventsViewModel get() {
    return newInstance(countriesRepositoryProvider.get());
  }

  public static EventsViewModel_Factory create(
      Provider<CountriesRepository> countriesRepositoryProvider) {
    return new EventsViewModel_Factory(countriesRepositoryProvider);
  }

  /**
   * Lets callers that already hold a repository skip the Provider entirely.
   */
  public static EventsViewModel newInstance(CountriesRepository countriesRepository) {
    return new EventsViewModel(countriesRepository);
  }
}
