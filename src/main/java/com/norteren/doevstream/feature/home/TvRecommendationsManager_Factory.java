package com.norteren.doevstream.feature.home;

import android.content.Context;

import com.norteren.doevstream.core.database.repository.WatchHistoryRepository;

import unnamed.InstanceProvider;

/**
 * Builds TvRecommendationsManager from a context and watch history repository; each get() creates
 * a new manager.
 */
public final class TvRecommendationsManager_Factory implements InstanceProvider {
  private final InstanceProvider contextProvider;

  private final InstanceProvider watchHistoryRepositoryProvider;

  private TvRecommendationsManager_Factory(InstanceProvider contextProvider,
      InstanceProvider watchHistoryRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.watchHistoryRepositoryProvider = watchHistoryRepositoryProvider;
  }

  @Override
  public TvRecommendationsManager get() {
    // Order is context, then repository, as the constructor expects; a wrong provider type fails
    // at its cast.
    return newInstance((Context) contextProvider.get(), (WatchHistoryRepository) watchHistoryRepositoryProvider.get());
  }

  public static TvRecommendationsManager_Factory create(InstanceProvider contextProvider,
      InstanceProvider watchHistoryRepositoryProvider) {
    return new TvRecommendationsManager_Factory(contextProvider, watchHistoryRepositoryProvider);
  }

  public static TvRecommendationsManager newInstance(Context context,
      WatchHistoryRepository watchHistoryRepository) {
    return new TvRecommendationsManager(context, watchHistoryRepository);
  }
}
