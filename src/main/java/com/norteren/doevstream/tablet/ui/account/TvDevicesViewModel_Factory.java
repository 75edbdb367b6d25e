/*
 * Builds TvDevicesViewModel instances for Dagger from four providers: an application Context,
 * device, preferences and auth. create stores the providers in a new factory, and each get
 * resolves all four in constructor order and passes them to newInstance. Callers that already have
 * resolved dependencies can call newInstance directly.
 */
package com.norteren.doevstream.tablet.ui.account;

import android.content.Context;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.supabase.AuthRepository;
import com.norteren.doevstream.core.supabase.DeviceRepository;

import dagger.internal.Provider;

public final class TvDevicesViewModel_Factory implements Provider<TvDevicesViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<AuthRepository> authRepoProvider;

  private TvDevicesViewModel_Factory(Provider<Context> appContextProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<AuthRepository> authRepoProvider) {
    this.appContextProvider = appContextProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.authRepoProvider = authRepoProvider;
  }

  @Override
  public TvDevicesViewModel get() {
    // Resolves every provider on each call and builds a new view model each time.
    return newInstance(appContextProvider.get(), deviceRepositoryProvider.get(), appPreferencesProvider.get(), authRepoProvider.get());
  }

  /**
   * Returns a new factory on each call; the providers are stored and not called until get runs.
   */
  public static TvDevicesViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<AuthRepository> authRepoProvider) {
    return new TvDevicesViewModel_Factory(appContextProvider, deviceRepositoryProvider, appPreferencesProvider, authRepoProvider);
  }

  public static TvDevicesViewModel newInstance(Context appContext,
      DeviceRepository deviceRepository, AppPreferences appPreferences, AuthRepository authRepo) {
    return new TvDevicesViewModel(appContext, deviceRepository, appPreferences, authRepo);
  }
}
