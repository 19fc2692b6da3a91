/*
 * Supplies CountriesDao: get() takes an AppDatabase from dbProvider and passes it with the stored
 * AppModule to the static provideCountriesDao, which calls the module and checks the result.
 */
package com.pelrorex.livecricket.livegtv.di.modules;

import com.pelrorex.livecricket.livegtv.repository.db.AppDatabase;
import com.pelrorex.livecricket.livegtv.repository.db.countries.CountriesDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideCountriesDaoFactory implements Factory<CountriesDao> {
  private final AppModule module;

  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProvideCountriesDaoFactory(AppModule module,
      Provider<AppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public CountriesDao get() {
    // dbProvider.get() runs on every call, and whether one database is shared depends on that
    // provider's scoping.
    return provideCountriesDao(module, dbProvider.get());
  }

  public static AppModule_ProvideCountriesDaoFactory create(AppModule module,
      Provider<AppDatabase> dbProvider) {
    return new AppModule_ProvideCountriesDaoFactory(module, dbProvider);
  }

  public static CountriesDao provideCountriesDao(AppModule instance, AppDatabase db) {
    // A null DAO from the module throws NullPointerException with this message rather than being
    // injected.
    return Preconditions.checkNotNull(instance.provideCountriesDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
