/*
 * Supplies a NewsDao: get() resolves AppDatabase through dbProvider and passes it to the module's
 * provideUserDao via the static helper of the same name, which refuses a null result.
 */
package com.pelrorex.livecricket.livegtv.di.modules;

import com.pelrorex.livecricket.livegtv.repository.db.AppDatabase;
import com.pelrorex.livecricket.livegtv.repository.db.news.NewsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUserDaoFactory implements Factory<NewsDao> {
  private final AppModule module;

  /**
   * It is held as a Provider rather than an AppDatabase, so the database is obtained at get()
   * time, not when the factory is constructed.
   */
  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProvideUserDaoFactory(AppModule module, Provider<AppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public NewsDao get() {
    return provideUserDao(module, dbProvider.get());
  }

  public static AppModule_ProvideUserDaoFactory create(AppModule module,
      Provider<AppDatabase> dbProvider) {
    return new AppModule_ProvideUserDaoFactory(module, dbProvider);
  }

  public static NewsDao provideUserDao(AppModule instance, AppDatabase db) {
    return Preconditions.checkNotNull(instance.provideUserDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
