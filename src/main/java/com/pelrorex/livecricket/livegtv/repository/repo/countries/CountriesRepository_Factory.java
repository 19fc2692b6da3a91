/*
 * Produces CountriesRepository instances from three providers: the countries DAO, a Context and
 * AppExecutors. create wraps the providers once, and each get pulls a value from every provider
 * and hands them to newInstance, so whether dependencies are shared depends on how the providers
 * are scoped.
 */
package com.pelrorex.livecricket.livegtv.repository.repo.countries;

import android.content.Context;

import com.pelrorex.livecricket.livegtv.app.AppExecutors;
import com.pelrorex.livecricket.livegtv.repository.db.countries.CountriesDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CountriesRepository_Factory implements Factory<CountriesRepository> {
  private final Provider<CountriesDao> countriesDaoProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  public CountriesRepository_Factory(Provider<CountriesDao> countriesDaoProvider,
      Provider<Context> contextProvider, Provider<AppExecutors> appExecutorsProvider) {
    this.countriesDaoProvider = countriesDaoProvider;
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  @Override
  public CountriesRepository get() {
    // Nothing is cached here, so every call builds a new repository from whatever each provider
    // returns at that moment.
    return newInstance(countriesDaoProvider.get(), contextProvider.get(), appExecutorsProvider.get());
  }

  public static CountriesRepository_Factory create(Provider<CountriesDao> countriesDaoProvider,
      Provider<Context> contextProvider, Provider<AppExecutors> appExecutorsProvider) {
    return new CountriesRepository_Factory(countriesDaoProvider, contextProvider, appExecutorsProvider);
  }

  /**
   * Lets a caller that already holds the concrete dependencies build the repository without going
   * through providers.
   */
  public static CountriesRepository newInstance(CountriesDao countriesDao, Context context,
      AppExecutors appExecutors) {
    return new CountriesRepository(countriesDao, context, appExecutors);
  }
}
