/*
 * Provides ApiServices by calling the AppModule's provideNewsService, which takes no dependencies,
 * so the factory holds only the module.
 */
package com.pelrorex.livecricket.livegtv.di.modules;

import com.pelrorex.livecricket.livegtv.repository.api.ApiServices;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideNewsServiceFactory implements Factory<ApiServices> {
  private final AppModule module;

  public AppModule_ProvideNewsServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ApiServices get() {
    return provideNewsService(module);
  }

  public static AppModule_ProvideNewsServiceFactory create(AppModule module) {
    return new AppModule_ProvideNewsServiceFactory(module);
  }

  public static ApiServices provideNewsService(AppModule instance) {
    // Callers of this static method also get the null check, so a null service never reaches an
    // injection site.
    return Preconditions.checkNotNull(instance.provideNewsService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
