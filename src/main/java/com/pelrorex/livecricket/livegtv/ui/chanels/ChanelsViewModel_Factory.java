/*
 * Builds ChanelsViewModel instances from one provider of NewsRepository. get asks the provider for
 * a repository on each call and passes it to newInstance, so a new view model is made every time.
 */
package com.pelrorex.livecricket.livegtv.ui.chanels;

import com.pelrorex.livecricket.livegtv.repository.repo.news.NewsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChanelsViewModel_Factory implements Factory<ChanelsViewModel> {
  private final Provider<NewsRepository> newsRepositoryProvider;

  public ChanelsViewModel_Factory(Provider<NewsRepository> newsRepositoryProvider) {
    this.newsRepositoryProvider = newsRepositoryProvider;
  }

  @Override
  public ChanelsViewModel get() {
    // Each call creates a new view model; sharing of the repository depends on the provider.
    return newInstance(newsRepositoryProvider.get());
  }

  public static ChanelsViewModel_Factory create(Provider<NewsRepository> newsRepositoryProvider) {
    return new ChanelsViewModel_Factory(newsRepositoryProvider);
  }

  public static ChanelsViewModel newInstance(NewsRepository newsRepository) {
    return new ChanelsViewModel(newsRepository);
  }
}
