/*
 * Builds ActiveProfileLanguage from a WatchProfileRepository and AppPreferences, each taken from
 * its own provider when get is called. create wraps the two providers, and newInstance builds the
 * object directly when both values are already at hand.
 */
package com.norteren.doevstream.tablet.ui.profile;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.supabase.WatchProfileRepository;

import dagger.internal.Provider;

public final class ActiveProfileLanguage_Factory implements Provider {
  private final Provider watchProfileRepositoryProvider;

  private final Provider appPreferencesProvider;

  private ActiveProfileLanguage_Factory(
      Provider watchProfileRepositoryProvider,
      Provider appPreferencesProvider) {
    this.watchProfileRepositoryProvider = watchProfileRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  /**
   * Each call asks both providers again and constructs a new object, so any sharing of the
   * dependencies depends on how those providers scope them. A provider that returns another type
   * fails its cast.
   */
  @Override
  public ActiveProfileLanguage get() {
    return newInstance((WatchProfileRepository) watchProfileRepositoryProvider.get(),
        (AppPreferences) appPreferencesProvider.get());
  }

  public static ActiveProfileLanguage_Factory create(
      Provider watchProfileRepositoryProvider,
      Provider appPreferencesProvider) {
    return new ActiveProfileLanguage_Factory(watchProfileRepositoryProvider, appPreferencesProvider);
  }

  public static ActiveProfileLanguage newInstance(WatchProfileRepository watchProfileRepository,
      AppPreferences appPreferences) {
    return new ActiveProfileLanguage(watchProfileRepository, appPreferences);
  }
}
