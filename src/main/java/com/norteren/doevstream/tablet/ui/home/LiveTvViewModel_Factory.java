package com.norteren.doevstream.tablet.ui.home;

import android.content.Context;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.supabase.WatchProfileRepository;
import com.norteren.doevstream.feature.home.CatalogRepository;
import com.norteren.doevstream.feature.home.LiveChannelPlayability;

import unnamed.vb5;

/**
 * Builds a LiveTvViewModel from five providers, each resolved again on every get call, so scoping
 * decides whether instances are shared.
 */
public final class LiveTvViewModel_Factory implements vb5 {
  private final vb5 appContextProvider;

  private final vb5 liveChannelPlayabilityProvider;

  private final vb5 catalogRepositoryProvider;

  private final vb5 appPreferencesProvider;

  private final vb5 watchProfileRepositoryProvider;

  private LiveTvViewModel_Factory(vb5 appContextProvider,
      vb5 liveChannelPlayabilityProvider, vb5 catalogRepositoryProvider,
      vb5 appPreferencesProvider, vb5 watchProfileRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.liveChannelPlayabilityProvider = liveChannelPlayabilityProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.watchProfileRepositoryProvider = watchProfileRepositoryProvider;
  }

  @Override
  public LiveTvViewModel get() {
    // The five casts follow constructor order: context, playability, catalog, preferences,
    // profiles. Providers passed to create in another order fail here at run time, not when
    // wiring.
    return newInstance((Context) appContextProvider.get(), (LiveChannelPlayability) liveChannelPlayabilityProvider.get(), (CatalogRepository) catalogRepositoryProvider.get(), (AppPreferences) appPreferencesProvider.get(), (WatchProfileRepository) watchProfileRepositoryProvider.get());
  }

  /**
   * Parameter order must match the constructor's, because all five providers share the same
   * untyped type and the compiler cannot catch a swap.
   */
  public static LiveTvViewModel_Factory create(vb5 appContextProvider,
      vb5 liveChannelPlayabilityProvider, vb5 catalogRepositoryProvider,
      vb5 appPreferencesProvider, vb5 watchProfileRepositoryProvider) {
    return new LiveTvViewModel_Factory(appContextProvider, liveChannelPlayabilityProvider, catalogRepositoryProvider, appPreferencesProvider, watchProfileRepositoryProvider);
  }

  /**
   * Direct construction path taking resolved dependencies.
   */
  public static LiveTvViewModel newInstance(Context appContext,
      LiveChannelPlayability liveChannelPlayability, CatalogRepository catalogRepository,
      AppPreferences appPreferences, WatchProfileRepository watchProfileRepository) {
    return new LiveTvViewModel(appContext, liveChannelPlayability, catalogRepository, appPreferences, watchProfileRepository);
  }
}
