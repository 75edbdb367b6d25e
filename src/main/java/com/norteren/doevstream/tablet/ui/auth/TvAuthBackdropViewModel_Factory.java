/*
 * Dagger provider for TvAuthBackdropViewModel: create stores providers for a TmdbService and an
 * ActiveProfileLanguage, and each get() draws one value from each and hands them to newInstance,
 * which constructs a new view model every time.
 */
package com.norteren.doevstream.tablet.ui.auth;

import com.norteren.doevstream.core.network.api.TmdbService;
import com.norteren.doevstream.tablet.ui.profile.ActiveProfileLanguage;

import dagger.internal.Provider;

public final class TvAuthBackdropViewModel_Factory implements Provider {
  private final Provider tmdbServiceProvider;

  private final Provider activeProfileLanguageProvider;

  private TvAuthBackdropViewModel_Factory(Provider tmdbServiceProvider,
      Provider activeProfileLanguageProvider) {
    this.tmdbServiceProvider = tmdbServiceProvider;
    this.activeProfileLanguageProvider = activeProfileLanguageProvider;
  }

  @Override
  public TvAuthBackdropViewModel get() {
    // Java evaluates arguments left to right, so the TMDB service is requested before the profile
    // language; either cast throws if its provider returns another type.
    return newInstance((TmdbService) tmdbServiceProvider.get(),
        (ActiveProfileLanguage) activeProfileLanguageProvider.get());
  }

  public static TvAuthBackdropViewModel_Factory create(Provider tmdbServiceProvider,
      Provider activeProfileLanguageProvider) {
    return new TvAuthBackdropViewModel_Factory(tmdbServiceProvider, activeProfileLanguageProvider);
  }

  public static TvAuthBackdropViewModel newInstance(TmdbService tmdbService,
      ActiveProfileLanguage activeProfileLanguage) {
    return new TvAuthBackdropViewModel(tmdbService, activeProfileLanguage);
  }
}
