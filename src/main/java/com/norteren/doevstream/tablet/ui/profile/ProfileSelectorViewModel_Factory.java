/*
 * Builds ProfileSelectorViewModel from ten dependencies, each taken from its own provider: an
 * application Context, watch profile, auth, watch history, my list and watch position
 * repositories, AppPreferences, TmdbService, ActiveProfileLanguage and an AddonRepository. create
 * stores the providers. get resolves them all and hands them to newInstance, which calls the view
 * model constructor in a fixed argument order.
 */
package com.norteren.doevstream.tablet.ui.profile;

import android.content.Context;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.database.repository.MyListRepository;
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository;
import com.norteren.doevstream.core.database.repository.WatchPositionRepository;
import com.norteren.doevstream.core.network.api.TmdbService;
import com.norteren.doevstream.core.supabase.AuthRepository;
import com.norteren.doevstream.core.supabase.WatchProfileRepository;
import com.norteren.doevstream.feature.addons.AddonRepository;

import dagger.internal.Provider;

public final class ProfileSelectorViewModel_Factory implements Provider {
  /**
   * Every field holds a provider rather than a value, so no dependency is resolved until get runs.
   */
  private final Provider appContextProvider;

  private final Provider watchProfileRepoProvider;

  private final Provider appPreferencesProvider;

  private final Provider authRepoProvider;

  private final Provider tmdbServiceProvider;

  private final Provider activeProfileLanguageProvider;

  private final Provider watchHistoryRepoProvider;

  private final Provider myListRepoProvider;

  private final Provider watchPositionRepoProvider;

  private final Provider addonRepoProvider;

  /**
   * Because this constructor is private, create is the only way to obtain a factory. The ten
   * providers are stored just as received, with nothing checked or resolved here.
   */
  private ProfileSelectorViewModel_Factory(Provider appContextProvider,
      Provider watchProfileRepoProvider,
      Provider appPreferencesProvider, Provider authRepoProvider,
      Provider tmdbServiceProvider,
      Provider activeProfileLanguageProvider,
      Provider watchHistoryRepoProvider,
      Provider myListRepoProvider,
      Provider watchPositionRepoProvider,
      Provider addonRepoProvider) {
    this.appContextProvider = appContextProvider;
    this.watchProfileRepoProvider = watchProfileRepoProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.authRepoProvider = authRepoProvider;
    this.tmdbServiceProvider = tmdbServiceProvider;
    this.activeProfileLanguageProvider = activeProfileLanguageProvider;
    this.watchHistoryRepoProvider = watchHistoryRepoProvider;
    this.myListRepoProvider = myListRepoProvider;
    this.watchPositionRepoProvider = watchPositionRepoProvider;
    this.addonRepoProvider = addonRepoProvider;
  }

  /**
   * Each call queries all ten providers from left to right and builds a new view model, so any
   * sharing of the dependencies is up to the providers. If a provider returns an object that fails
   * its cast, ClassCastException is thrown before the constructor runs.
   */
  @Override
  public ProfileSelectorViewModel get() {
    return newInstance((Context) appContextProvider.get(), (WatchProfileRepository) watchProfileRepoProvider.get(), (AppPreferences) appPreferencesProvider.get(), (AuthRepository) authRepoProvider.get(), (TmdbService) tmdbServiceProvider.get(), (ActiveProfileLanguage) activeProfileLanguageProvider.get(), (WatchHistoryRepository) watchHistoryRepoProvider.get(), (MyListRepository) myListRepoProvider.get(), (WatchPositionRepository) watchPositionRepoProvider.get(), (AddonRepository) addonRepoProvider.get());
  }

  /**
   * Arguments must come in the same order as the constructor's parameters. Because every parameter
   * has the raw Provider type, swapping two of them still compiles, so such a mistake can surface
   * only at the casts in get.
   */
  public static ProfileSelectorViewModel_Factory create(Provider appContextProvider,
      Provider watchProfileRepoProvider,
      Provider appPreferencesProvider, Provider authRepoProvider,
      Provider tmdbServiceProvider,
      Provider activeProfileLanguageProvider,
      Provider watchHistoryRepoProvider,
      Provider myListRepoProvider,
      Provider watchPositionRepoProvider,
      Provider addonRepoProvider) {
    return new ProfileSelectorViewModel_Factory(appContextProvider, watchProfileRepoProvider, appPreferencesProvider, authRepoProvider, tmdbServiceProvider, activeProfileLanguageProvider, watchHistoryRepoProvider, myListRepoProvider, watchPositionRepoProvider, addonRepoProvider);
  }

  /**
   * Lets a caller that already holds all ten dependencies build the view model with no providers
   * involved. The arguments are forwarded in the same order the constructor takes them.
   */
  public static ProfileSelectorViewModel newInstance(Context appContext,
      WatchProfileRepository watchProfileRepo, AppPreferences appPreferences,
      AuthRepository authRepo, TmdbService tmdbService,
      ActiveProfileLanguage activeProfileLanguage, WatchHistoryRepository watchHistoryRepo,
      MyListRepository myListRepo, WatchPositionRepository watchPositionRepo,
      AddonRepository addonRepo) {
    return new ProfileSelectorViewModel(appContext, watchProfileRepo, appPreferences, authRepo, tmdbService, activeProfileLanguage, watchHistoryRepo, myListRepo, watchPositionRepo, addonRepo);
  }
}
