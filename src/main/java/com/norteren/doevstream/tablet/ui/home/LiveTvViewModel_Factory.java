/*
 * Dagger provider for LiveTvViewModel. Create stores five providers, and each get() pulls an
 * application Context, a LiveChannelPlayability, a CatalogRepository, AppPreferences and a
 * WatchProfileRepository. It then hands them to newInstance to construct a fresh view model. The
 * provider fields and constructor parameters keep the same order as the view model's constructor,
 * and newInstance forwards them in that order.
 */
package com.norteren.doevstream.tablet.ui.home;

import android.content.Context;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.supabase.WatchProfileRepository;
import com.norteren.doevstream.feature.home.CatalogRepository;
import com.norteren.doevstream.feature.home.LiveChannelPlayability;

import dagger.internal.Provider;

public final class LiveTvViewModel_Factory implements Provider {
  /**
   * These are raw Provider fields: only the casts in get enforce the value types, not the wiring.
   */
  private final Provider appContextProvider;

  private final Provider liveChannelPlayabilityProvider;

  private final Provider catalogRepositoryProvider;

  private final Provider appPreferencesProvider;

  private final Provider watchProfileRepositoryProvider;

  private LiveTvViewModel_Factory(Provider appContextProvider,
      Provider liveChannelPlayabilityProvider, Provider catalogRepositoryProvider,
      Provider appPreferencesProvider, Provider watchProfileRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.liveChannelPlayabilityProvider = liveChannelPlayabilityProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.watchProfileRepositoryProvider = watchProfileRepositoryProvider;
  }

  @Override
  public LiveTvViewModel get() {
    // Providers are queried left to right in constructor order; if one returns the wrong type, its
    // cast throws ClassCastException and the providers after it are never called.
    return newInstance((Context) appContextProvider.get(), (LiveChannelPlayability) liveChannelPlayabilityProvider.get(), (CatalogRepository) catalogRepositoryProvider.get(), (AppPreferences) appPreferencesProvider.get(), (WatchProfileRepository) watchProfileRepositoryProvider.get());
  }

  public static LiveTvViewModel_Factory create(Provider appContextProvider,
      Provider liveChannelPlayabilityProvider, Provider catalogRepositoryProvider,
      Provider appPreferencesProvider, Provider watchProfileRepositoryProvider) {
    return new LiveTvViewModel_Factory(appContextProvider, liveChannelPlayabilityProvider, catalogRepositoryProvider, appPreferencesProvider, watchProfileRepositoryProvider);
  }

  public static LiveTvViewModel newInstance(Context appContext,
      LiveChannelPlayability liveChannelPlayability, CatalogRepository catalogRepository,
      AppPreferences appPreferences, WatchProfileRepository watchProfileRepository) {
    return new LiveTvViewModel(appContext, liveChannelPlayability, catalogRepository, appPreferences, watchProfileRepository);
  }
}
