/*
 * Supplies Android Resources from the App: get() fetches the App instance from applicationProvider
 * and hands it to the module's providesResources through the static helper, which throws if the
 * module returns null.
 */
package com.pelrorex.livecricket.livegtv.di.modules;

import android.content.res.Resources;

import com.pelrorex.livecricket.livegtv.app.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesResourcesFactory implements Factory<Resources> {
  private final AppModule module;

  private final Provider<App> applicationProvider;

  public AppModule_ProvidesResourcesFactory(AppModule module,
      Provider<App> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Resources get() {
    return providesResources(module, applicationProvider.get());
  }

  /**
   * create and the public constructor do the same thing: both only store the module and provider,
   * so nothing is resolved until get().
   */
  public static AppModule_ProvidesResourcesFactory create(AppModule module,
      Provider<App> applicationProvider) {
    return new AppModule_ProvidesResourcesFactory(module, applicationProvider);
  }

  public static Resources providesResources(AppModule instance, App application) {
    return Preconditions.checkNotNull(instance.providesResources(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
