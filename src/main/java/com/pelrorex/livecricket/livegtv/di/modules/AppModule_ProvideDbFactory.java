/*
 * Creates the AppDatabase: get() obtains a Context from contextProvider and passes it, with the
 * held AppModule, to the static provideDb, which delegates to the module and rejects a null
 * result.
 */
package com.pelrorex.livecricket.livegtv.di.modules;

import android.content.Context;

import com.pelrorex.livecricket.livegtv.repository.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDbFactory implements Factory<AppDatabase> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideDbFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    // Nothing is cached here, so each get() calls the module again unless a scoped provider wraps
    // this factory.
    return provideDb(module, contextProvider.get());
  }

  public static AppModule_ProvideDbFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideDbFactory(module, contextProvider);
  }

  public static AppDatabase provideDb(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideDb(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
