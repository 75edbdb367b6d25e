/*
 * Builds ContentRatingRepository for dependency injection from a TmdbService and a
 * RatingCacheStore, both resolved lazily from providers stored by create(). get() hands both to
 * newInstance, which calls the constructor.
 */
package com.norteren.doevstream.core.network;

import com.norteren.doevstream.core.network.api.TmdbService;

import dagger.internal.Provider;

public final class ContentRatingRepository_Factory implements Provider {
  private final Provider tmdbServiceProvider;

  private final Provider storeProvider;

  private ContentRatingRepository_Factory(Provider tmdbServiceProvider,
      Provider storeProvider) {
    this.tmdbServiceProvider = tmdbServiceProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public ContentRatingRepository get() {
    // The service provider is queried before the store provider. Each call creates a separate
    // ContentRatingRepository.
    return newInstance((TmdbService) tmdbServiceProvider.get(),
        (RatingCacheStore) storeProvider.get());
  }

  public static ContentRatingRepository_Factory create(Provider tmdbServiceProvider,
      Provider storeProvider) {
    return new ContentRatingRepository_Factory(tmdbServiceProvider, storeProvider);
  }

  public static ContentRatingRepository newInstance(TmdbService tmdbService,
      RatingCacheStore store) {
    return new ContentRatingRepository(tmdbService, store);
  }
}
