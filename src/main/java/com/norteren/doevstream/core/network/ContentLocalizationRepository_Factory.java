/*
 * Supplies ContentLocalizationRepository instances for dependency injection. get() resolves a
 * TmdbService from the wrapped provider and passes it to newInstance, which calls the constructor.
 */
package com.norteren.doevstream.core.network;

import com.norteren.doevstream.core.network.api.TmdbService;

import dagger.internal.Provider;

public final class ContentLocalizationRepository_Factory implements Provider {
  private final Provider tmdbServiceProvider;

  private ContentLocalizationRepository_Factory(Provider tmdbServiceProvider) {
    this.tmdbServiceProvider = tmdbServiceProvider;
  }

  @Override
  public ContentLocalizationRepository get() {
    // A new repository is built on each call. A provider yielding a non-TmdbService object fails
    // the cast with a ClassCastException.
    return newInstance((TmdbService) tmdbServiceProvider.get());
  }

  public static ContentLocalizationRepository_Factory create(
      Provider tmdbServiceProvider) {
    return new ContentLocalizationRepository_Factory(tmdbServiceProvider);
  }

  public static ContentLocalizationRepository newInstance(TmdbService tmdbService) {
    return new ContentLocalizationRepository(tmdbService);
  }
}
