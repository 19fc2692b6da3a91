/*
 * Produces NewsRepository instances from four providers: the news DAO, the API services, a Context
 * and AppExecutors. create stores the providers, and each get asks every provider for a value and
 * passes them, in constructor order, to newInstance, so sharing of the DAO or API object depends
 * on how those providers are scoped.
 */
package com.pelrorex.livecricket.livegtv.repository.repo.news;

import android.content.Context;

import com.pelrorex.livecricket.livegtv.app.AppExecutors;
import com.pelrorex.livecricket.livegtv.repository.api.ApiServices;
import com.pelrorex.livecricket.livegtv.repository.db.news.NewsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsRepository_Factory implements Factory<NewsRepository> {
  private final Provider<NewsDao> newsDaoProvider;

  private final Provider<ApiServices> apiServicesProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  public NewsRepository_Factory(Provider<NewsDao> newsDaoProvider,
      Provider<ApiServices> apiServicesProvider, Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    this.newsDaoProvider = newsDaoProvider;
    this.apiServicesProvider = apiServicesProvider;
    this.contextProvider = contextProvider;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  @Override
  public NewsRepository get() {
    // No caching happens in this factory; each call yields a separate repository built from the
    // providers' current values.
    return newInstance(newsDaoProvider.get(), apiServicesProvider.get(), contextProvider.get(), appExecutorsProvider.get());
  }

  public static NewsRepository_Factory create(Provider<NewsDao> newsDaoProvider,
      Provider<ApiServices> apiServicesProvider, Provider<Context> contextProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    return new NewsRepository_Factory(newsDaoProvider, apiServicesProvider, contextProvider, appExecutorsProvider);
  }

  /**
   * Allows direct construction when the four dependencies are already in hand, skipping the
   * providers.
   */
  public static NewsRepository newInstance(NewsDao newsDao, ApiServices apiServices, Context context,
      AppExecutors appExecutors) {
    return new NewsRepository(newsDao, apiServices, context, appExecutors);
  }
}
