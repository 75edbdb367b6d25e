/*
 * Builds HomeViewModel from twenty-two providers. They cover the app Context, the catalog and
 * series repositories, the TMDB and Trakt services, local history and list storage, preferences,
 * several sync repositories, auth, profiles, localization, ratings, playback signals and Trakt
 * sync marks. create() stores the providers in order, get() resolves each one, and newInstance
 * forwards the values to the HomeViewModel constructor. Every provider has the same raw type, so
 * the argument position is the only thing tying each one to its dependency.
 */
package com.norteren.doevstream.feature.home;

import android.content.Context;

import com.norteren.doevstream.core.database.PlaybackSignals;
import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.database.repository.MyListRepository;
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository;
import com.norteren.doevstream.core.network.ContentLocalizationRepository;
import com.norteren.doevstream.core.network.ContentRatingRepository;
import com.norteren.doevstream.core.network.api.TmdbService;
import com.norteren.doevstream.core.network.api.TraktService;
import com.norteren.doevstream.core.supabase.AuthRepository;
import com.norteren.doevstream.core.supabase.CwExclusionRepository;
import com.norteren.doevstream.core.supabase.MyListSyncRepository;
import com.norteren.doevstream.core.supabase.SettingsSyncCoordinator;
import com.norteren.doevstream.core.supabase.TraktLinkSyncRepository;
import com.norteren.doevstream.core.supabase.TraktWatchedRepository;
import com.norteren.doevstream.core.supabase.UserSettingsSyncRepository;
import com.norteren.doevstream.core.supabase.WatchProfileRepository;
import com.norteren.doevstream.core.supabase.WatchProgressSyncRepository;
import com.norteren.doevstream.feature.settings.TraktRepository;

import dagger.internal.Provider;

public final class HomeViewModel_Factory implements Provider {
  /**
   * Resolved and cast to Context, this becomes the first constructor argument.
   */
  private final Provider appContextProvider;

  private final Provider catalogRepositoryProvider;

  /**
   * Supplies SeriesRepository, a type from this package, which is why it has no import.
   */
  private final Provider seriesRepositoryProvider;

  /**
   * Supplies TmdbService, which is separate from the Trakt service and repositories below.
   */
  private final Provider tmdbServiceProvider;

  private final Provider watchHistoryRepositoryProvider;

  private final Provider myListRepositoryProvider;

  private final Provider appPreferencesProvider;

  private final Provider traktServiceProvider;

  /**
   * Supplies WatchProgressSyncRepository, which the shorter field name does not show.
   */
  private final Provider progressSyncRepoProvider;

  /**
   * Supplies MyListSyncRepository. The local MyListRepository comes from myListRepositoryProvider.
   */
  private final Provider myListSyncRepoProvider;

  /**
   * Supplies TraktLinkSyncRepository, not TraktRepository, which comes from
   * traktRepositoryProvider. The Trakt-related providers here are easy to mix up.
   */
  private final Provider traktSyncRepoProvider;

  /**
   * Supplies UserSettingsSyncRepository.
   */
  private final Provider settingsSyncRepoProvider;

  private final Provider authRepoProvider;

  /**
   * Supplies SettingsSyncCoordinator.
   */
  private final Provider coordinatorProvider;

  private final Provider watchProfileRepositoryProvider;

  private final Provider contentLocalizationRepositoryProvider;

  /**
   * Supplies TraktWatchedRepository, the third of the Trakt repositories wired here.
   */
  private final Provider traktWatchedRepositoryProvider;

  /**
   * Supplies CwExclusionRepository.
   */
  private final Provider cwExclusionRepoProvider;

  private final Provider traktRepositoryProvider;

  private final Provider contentRatingRepositoryProvider;

  /**
   * Supplies PlaybackSignals from the database package.
   */
  private final Provider playbackSignalsProvider;

  /**
   * Supplies TraktSyncMarks, the last constructor argument. Like SeriesRepository, it lives in
   * this package.
   */
  private final Provider traktSyncMarksProvider;

  /**
   * Private, so instances come only through create(). The parameter order here must match get()
   * and newInstance.
   */
  private HomeViewModel_Factory(Provider appContextProvider,
      Provider catalogRepositoryProvider, Provider seriesRepositoryProvider,
      Provider tmdbServiceProvider, Provider watchHistoryRepositoryProvider,
      Provider myListRepositoryProvider, Provider appPreferencesProvider,
      Provider traktServiceProvider, Provider progressSyncRepoProvider,
      Provider myListSyncRepoProvider, Provider traktSyncRepoProvider,
      Provider settingsSyncRepoProvider, Provider authRepoProvider,
      Provider coordinatorProvider, Provider watchProfileRepositoryProvider,
      Provider contentLocalizationRepositoryProvider,
      Provider traktWatchedRepositoryProvider, Provider cwExclusionRepoProvider,
      Provider traktRepositoryProvider, Provider contentRatingRepositoryProvider,
      Provider playbackSignalsProvider, Provider traktSyncMarksProvider) {
    this.appContextProvider = appContextProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
    this.tmdbServiceProvider = tmdbServiceProvider;
    this.watchHistoryRepositoryProvider = watchHistoryRepositoryProvider;
    this.myListRepositoryProvider = myListRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.traktServiceProvider = traktServiceProvider;
    this.progressSyncRepoProvider = progressSyncRepoProvider;
    this.myListSyncRepoProvider = myListSyncRepoProvider;
    this.traktSyncRepoProvider = traktSyncRepoProvider;
    this.settingsSyncRepoProvider = settingsSyncRepoProvider;
    this.authRepoProvider = authRepoProvider;
    this.coordinatorProvider = coordinatorProvider;
    this.watchProfileRepositoryProvider = watchProfileRepositoryProvider;
    this.contentLocalizationRepositoryProvider = contentLocalizationRepositoryProvider;
    this.traktWatchedRepositoryProvider = traktWatchedRepositoryProvider;
    this.cwExclusionRepoProvider = cwExclusionRepoProvider;
    this.traktRepositoryProvider = traktRepositoryProvider;
    this.contentRatingRepositoryProvider = contentRatingRepositoryProvider;
    this.playbackSignalsProvider = playbackSignalsProvider;
    this.traktSyncMarksProvider = traktSyncMarksProvider;
  }

  @Override
  public HomeViewModel get() {
    // Resolves all twenty-two providers left to right, casting each to its declared type. If a
    // provider returns the wrong type, it fails here with ClassCastException, after the earlier
    // providers have already run and before the view model is built. Each call returns a new
    // HomeViewModel.
    return newInstance((Context) appContextProvider.get(), (CatalogRepository) catalogRepositoryProvider.get(), (SeriesRepository) seriesRepositoryProvider.get(), (TmdbService) tmdbServiceProvider.get(), (WatchHistoryRepository) watchHistoryRepositoryProvider.get(), (MyListRepository) myListRepositoryProvider.get(), (AppPreferences) appPreferencesProvider.get(), (TraktService) traktServiceProvider.get(), (WatchProgressSyncRepository) progressSyncRepoProvider.get(), (MyListSyncRepository) myListSyncRepoProvider.get(), (TraktLinkSyncRepository) traktSyncRepoProvider.get(), (UserSettingsSyncRepository) settingsSyncRepoProvider.get(), (AuthRepository) authRepoProvider.get(), (SettingsSyncCoordinator) coordinatorProvider.get(), (WatchProfileRepository) watchProfileRepositoryProvider.get(), (ContentLocalizationRepository) contentLocalizationRepositoryProvider.get(), (TraktWatchedRepository) traktWatchedRepositoryProvider.get(), (CwExclusionRepository) cwExclusionRepoProvider.get(), (TraktRepository) traktRepositoryProvider.get(), (ContentRatingRepository) contentRatingRepositoryProvider.get(), (PlaybackSignals) playbackSignalsProvider.get(), (TraktSyncMarks) traktSyncMarksProvider.get());
  }

  /**
   * Purely positional: the twenty-two types are all distinct, so swapping any two providers still
   * compiles but throws ClassCastException on the first get().
   */
  public static HomeViewModel_Factory create(Provider appContextProvider,
      Provider catalogRepositoryProvider, Provider seriesRepositoryProvider,
      Provider tmdbServiceProvider, Provider watchHistoryRepositoryProvider,
      Provider myListRepositoryProvider, Provider appPreferencesProvider,
      Provider traktServiceProvider, Provider progressSyncRepoProvider,
      Provider myListSyncRepoProvider, Provider traktSyncRepoProvider,
      Provider settingsSyncRepoProvider, Provider authRepoProvider,
      Provider coordinatorProvider, Provider watchProfileRepositoryProvider,
      Provider contentLocalizationRepositoryProvider,
      Provider traktWatchedRepositoryProvider, Provider cwExclusionRepoProvider,
      Provider traktRepositoryProvider, Provider contentRatingRepositoryProvider,
      Provider playbackSignalsProvider, Provider traktSyncMarksProvider) {
    return new HomeViewModel_Factory(appContextProvider, catalogRepositoryProvider, seriesRepositoryProvider, tmdbServiceProvider, watchHistoryRepositoryProvider, myListRepositoryProvider, appPreferencesProvider, traktServiceProvider, progressSyncRepoProvider, myListSyncRepoProvider, traktSyncRepoProvider, settingsSyncRepoProvider, authRepoProvider, coordinatorProvider, watchProfileRepositoryProvider, contentLocalizationRepositoryProvider, traktWatchedRepositoryProvider, cwExclusionRepoProvider, traktRepositoryProvider, contentRatingRepositoryProvider, playbackSignalsProvider, traktSyncMarksProvider);
  }

  /**
   * Builds the view model straight from resolved dependencies, bypassing the providers, with the
   * arguments in the same order as the constructor.
   */
  public static HomeViewModel newInstance(Context appContext, CatalogRepository catalogRepository,
      SeriesRepository seriesRepository, TmdbService tmdbService,
      WatchHistoryRepository watchHistoryRepository, MyListRepository myListRepository,
      AppPreferences appPreferences, TraktService traktService,
      WatchProgressSyncRepository progressSyncRepo, MyListSyncRepository myListSyncRepo,
      TraktLinkSyncRepository traktSyncRepo, UserSettingsSyncRepository settingsSyncRepo,
      AuthRepository authRepo, SettingsSyncCoordinator coordinator,
      WatchProfileRepository watchProfileRepository,
      ContentLocalizationRepository contentLocalizationRepository,
      TraktWatchedRepository traktWatchedRepository, CwExclusionRepository cwExclusionRepo,
      TraktRepository traktRepository, ContentRatingRepository contentRatingRepository,
      PlaybackSignals playbackSignals, TraktSyncMarks traktSyncMarks) {
    return new HomeViewModel(appContext, catalogRepository, seriesRepository, tmdbService, watchHistoryRepository, myListRepository, appPreferences, traktService, progressSyncRepo, myListSyncRepo, traktSyncRepo, settingsSyncRepo, authRepo, coordinator, watchProfileRepository, contentLocalizationRepository, traktWatchedRepository, cwExclusionRepo, traktRepository, contentRatingRepository, playbackSignals, traktSyncMarks);
  }
}
