/*
 * Builds SettingsViewModel instances for Dagger from ten providers, one per constructor argument.
 * create stores the providers. Each get call then reads every provider once, in constructor order,
 * casts the values and passes them to newInstance, which calls the constructor directly. Nothing
 * is cached here, so whether dependencies are shared between view models depends only on the
 * providers passed in.
 */
package com.norteren.doevstream.feature.settings;

import android.content.Context;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.supabase.AuthRepository;
import com.norteren.doevstream.core.supabase.DeviceRepository;
import com.norteren.doevstream.core.supabase.SettingsSyncCoordinator;
import com.norteren.doevstream.core.supabase.TraktWatchedRepository;
import com.norteren.doevstream.core.supabase.UserSettingsSyncRepository;
import com.norteren.doevstream.core.supabase.WatchProfileRepository;

import dagger.internal.Provider;

public final class SettingsViewModel_Factory implements Provider {
  /**
   * Supplies the first Context argument, while contextProvider supplies a separate one in ninth
   * position. Both have the same type, so the compiler cannot catch a swap of the two in create,
   * the constructor or get.
   */
  private final Provider appContextProvider;

  private final Provider prefsProvider;

  /**
   * TraktRepository resolves from this package, which is why it needs no import.
   */
  private final Provider traktRepositoryProvider;

  private final Provider traktWatchedRepositoryProvider;

  private final Provider settingsSyncRepoProvider;

  private final Provider authRepoProvider;

  private final Provider coordinatorProvider;

  private final Provider deviceRepositoryProvider;

  private final Provider contextProvider;

  private final Provider watchProfileRepositoryProvider;

  /**
   * Private, so construction goes through create; all ten providers are stored as given, with no
   * null checks.
   */
  private SettingsViewModel_Factory(Provider appContextProvider,
      Provider prefsProvider, Provider traktRepositoryProvider,
      Provider traktWatchedRepositoryProvider,
      Provider settingsSyncRepoProvider,
      Provider authRepoProvider,
      Provider coordinatorProvider,
      Provider deviceRepositoryProvider, Provider contextProvider,
      Provider watchProfileRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.prefsProvider = prefsProvider;
    this.traktRepositoryProvider = traktRepositoryProvider;
    this.traktWatchedRepositoryProvider = traktWatchedRepositoryProvider;
    this.settingsSyncRepoProvider = settingsSyncRepoProvider;
    this.authRepoProvider = authRepoProvider;
    this.coordinatorProvider = coordinatorProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.contextProvider = contextProvider;
    this.watchProfileRepositoryProvider = watchProfileRepositoryProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Each value is cast to its parameter type, so a provider of the wrong type throws
    // ClassCastException here rather than at create time. A null value passes the cast unchanged.
    return newInstance((Context) appContextProvider.get(), (AppPreferences) prefsProvider.get(), (TraktRepository) traktRepositoryProvider.get(), (TraktWatchedRepository) traktWatchedRepositoryProvider.get(), (UserSettingsSyncRepository) settingsSyncRepoProvider.get(), (AuthRepository) authRepoProvider.get(), (SettingsSyncCoordinator) coordinatorProvider.get(), (DeviceRepository) deviceRepositoryProvider.get(), (Context) contextProvider.get(), (WatchProfileRepository) watchProfileRepositoryProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider appContextProvider,
      Provider prefsProvider, Provider traktRepositoryProvider,
      Provider traktWatchedRepositoryProvider,
      Provider settingsSyncRepoProvider,
      Provider authRepoProvider,
      Provider coordinatorProvider,
      Provider deviceRepositoryProvider, Provider contextProvider,
      Provider watchProfileRepositoryProvider) {
    return new SettingsViewModel_Factory(appContextProvider, prefsProvider, traktRepositoryProvider, traktWatchedRepositoryProvider, settingsSyncRepoProvider, authRepoProvider, coordinatorProvider, deviceRepositoryProvider, contextProvider, watchProfileRepositoryProvider);
  }

  /**
   * Needs no providers: the given dependencies go straight to the constructor in the same order
   * get uses.
   */
  public static SettingsViewModel newInstance(Context appContext, AppPreferences prefs,
      TraktRepository traktRepository, TraktWatchedRepository traktWatchedRepository,
      UserSettingsSyncRepository settingsSyncRepo, AuthRepository authRepo,
      SettingsSyncCoordinator coordinator, DeviceRepository deviceRepository, Context context,
      WatchProfileRepository watchProfileRepository) {
    return new SettingsViewModel(appContext, prefs, traktRepository, traktWatchedRepository, settingsSyncRepo, authRepo, coordinator, deviceRepository, context, watchProfileRepository);
  }
}
