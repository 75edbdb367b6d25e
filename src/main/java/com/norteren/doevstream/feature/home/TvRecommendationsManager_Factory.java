/*
 * Creates TvRecommendationsManager for Dagger: create wraps a Context provider and a
 * WatchHistoryRepository provider, and each get reads both, casts them and passes them to
 * newInstance, which calls the constructor.
 */
package com.norteren.doevstream.feature.home;

import android.content.Context;

import com.norteren.doevstream.core.database.repository.WatchHistoryRepository;

import dagger.internal.Provider;

public final class TvRecommendationsManager_Factory implements Provider {
  private final Provider contextProvider;

  private final Provider watchHistoryRepositoryProvider;

  /**
   * Private; the context provider must come first, matching the constructor parameter order used
   * in get.
   */
  private TvRecommendationsManager_Factory(Provider contextProvider,
      Provider watchHistoryRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.watchHistoryRepositoryProvider = watchHistoryRepositoryProvider;
  }

  @Override
  public TvRecommendationsManager get() {
    return newInstance((Context) contextProvider.get(), (WatchHistoryRepository) watchHistoryRepositoryProvider.get());
  }

  public static TvRecommendationsManager_Factory create(Provider contextProvider,
      Provider watchHistoryRepositoryProvider) {
    return new TvRecommendationsManager_Factory(contextProvider, watchHistoryRepositoryProvider);
  }

  /**
   * Static path for callers already holding both dependencies, bypassing the providers.
   */
  public static TvRecommendationsManager newInstance(Context context,
      WatchHistoryRepository watchHistoryRepository) {
    return new TvRecommendationsManager(context, watchHistoryRepository);
  }
}
