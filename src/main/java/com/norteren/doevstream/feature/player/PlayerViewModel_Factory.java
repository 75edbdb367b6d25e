/*
 * Builds PlayerViewModel instances from fourteen dependency providers. create captures the
 * providers once. Each get call asks every provider for a value, casts each value to the type it
 * needs, and passes all of them to newInstance, which calls the view model constructor. The
 * providers are called again on every get, so whether two view models share a dependency is
 * decided by each provider, not by this factory. newInstance can also be called directly with
 * ready-made values, which skips the providers entirely.
 */
package com.norteren.doevstream.feature.player;

import android.content.Context;

import com.norteren.doevstream.core.database.PlaybackSignals;
import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.database.profile.ProfileScopedAddons;
import com.norteren.doevstream.core.database.repository.PreferredStreamSourceRepository;
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository;
import com.norteren.doevstream.core.database.repository.WatchPositionRepository;
import com.norteren.doevstream.core.network.api.StremioAddonService;
import com.norteren.doevstream.core.network.api.TraktService;
import com.norteren.doevstream.core.supabase.AuthRepository;
import com.norteren.doevstream.core.supabase.ResumePositionResolver;
import com.norteren.doevstream.core.supabase.TraktWatchedRepository;
import com.norteren.doevstream.core.supabase.WatchProgressSyncRepository;
import com.google.gson.Gson;

import dagger.internal.Provider;

public final class PlayerViewModel_Factory implements Provider {
  /**
   * Each field holds the provider for one PlayerViewModel constructor argument, in the order
   * newInstance takes them. All fourteen are raw Provider types.
   */
  private final Provider appContextProvider;

  private final Provider watchHistoryRepositoryProvider;

  private final Provider watchPositionRepositoryProvider;

  private final Provider resumePositionResolverProvider;

  private final Provider traktServiceProvider;

  private final Provider prefsProvider;

  private final Provider profileScopedAddonsProvider;

  private final Provider stremioServiceProvider;

  private final Provider gsonProvider;

  private final Provider progressSyncRepoProvider;

  private final Provider authRepoProvider;

  private final Provider traktWatchedRepositoryProvider;

  private final Provider playbackSignalsProvider;

  private final Provider preferredSourceRepositoryProvider;

  /**
   * The constructor is private, so instances come only from create. Providers are stored without
   * null checks, so a null one fails only when get calls it.
   */
  private PlayerViewModel_Factory(Provider appContextProvider,
      Provider watchHistoryRepositoryProvider,
      Provider watchPositionRepositoryProvider,
      Provider resumePositionResolverProvider,
      Provider traktServiceProvider, Provider prefsProvider,
      Provider profileScopedAddonsProvider,
      Provider stremioServiceProvider, Provider gsonProvider,
      Provider progressSyncRepoProvider,
      Provider authRepoProvider,
      Provider traktWatchedRepositoryProvider,
      Provider playbackSignalsProvider,
      Provider preferredSourceRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.watchHistoryRepositoryProvider = watchHistoryRepositoryProvider;
    this.watchPositionRepositoryProvider = watchPositionRepositoryProvider;
    this.resumePositionResolverProvider = resumePositionResolverProvider;
    this.traktServiceProvider = traktServiceProvider;
    this.prefsProvider = prefsProvider;
    this.profileScopedAddonsProvider = profileScopedAddonsProvider;
    this.stremioServiceProvider = stremioServiceProvider;
    this.gsonProvider = gsonProvider;
    this.progressSyncRepoProvider = progressSyncRepoProvider;
    this.authRepoProvider = authRepoProvider;
    this.traktWatchedRepositoryProvider = traktWatchedRepositoryProvider;
    this.playbackSignalsProvider = playbackSignalsProvider;
    this.preferredSourceRepositoryProvider = preferredSourceRepositoryProvider;
  }

  @Override
  public PlayerViewModel get() {
    // Each call builds a new PlayerViewModel. Raw providers return Object, so each value is cast
    // to its parameter type, and a provider of the wrong type throws ClassCastException here.
    // Arguments are evaluated left to right, so an exception from one provider stops the later
    // providers from being called.
    return newInstance((Context) appContextProvider.get(), (WatchHistoryRepository) watchHistoryRepositoryProvider.get(), (WatchPositionRepository) watchPositionRepositoryProvider.get(), (ResumePositionResolver) resumePositionResolverProvider.get(), (TraktService) traktServiceProvider.get(), (AppPreferences) prefsProvider.get(), (ProfileScopedAddons) profileScopedAddonsProvider.get(), (StremioAddonService) stremioServiceProvider.get(), (Gson) gsonProvider.get(), (WatchProgressSyncRepository) progressSyncRepoProvider.get(), (AuthRepository) authRepoProvider.get(), (TraktWatchedRepository) traktWatchedRepositoryProvider.get(), (PlaybackSignals) playbackSignalsProvider.get(), (PreferredStreamSourceRepository) preferredSourceRepositoryProvider.get());
  }

  /**
   * All the parameters share one raw type. Swapping two of them still compiles and fails only when
   * get casts the values, so keep the order matching the constructor's.
   */
  public static PlayerViewModel_Factory create(Provider appContextProvider,
      Provider watchHistoryRepositoryProvider,
      Provider watchPositionRepositoryProvider,
      Provider resumePositionResolverProvider,
      Provider traktServiceProvider, Provider prefsProvider,
      Provider profileScopedAddonsProvider,
      Provider stremioServiceProvider, Provider gsonProvider,
      Provider progressSyncRepoProvider,
      Provider authRepoProvider,
      Provider traktWatchedRepositoryProvider,
      Provider playbackSignalsProvider,
      Provider preferredSourceRepositoryProvider) {
    // This only wraps the providers. None of them is called until get runs.
    return new PlayerViewModel_Factory(appContextProvider, watchHistoryRepositoryProvider, watchPositionRepositoryProvider, resumePositionResolverProvider, traktServiceProvider, prefsProvider, profileScopedAddonsProvider, stremioServiceProvider, gsonProvider, progressSyncRepoProvider, authRepoProvider, traktWatchedRepositoryProvider, playbackSignalsProvider, preferredSourceRepositoryProvider);
  }

  /**
   * Typed counterpart of get. A caller that already holds the dependencies can build a view model
   * without any providers.
   */
  public static PlayerViewModel newInstance(Context appContext,
      WatchHistoryRepository watchHistoryRepository,
      WatchPositionRepository watchPositionRepository,
      ResumePositionResolver resumePositionResolver, TraktService traktService,
      AppPreferences prefs, ProfileScopedAddons profileScopedAddons,
      StremioAddonService stremioService, Gson gson,
      WatchProgressSyncRepository progressSyncRepo, AuthRepository authRepo,
      TraktWatchedRepository traktWatchedRepository, PlaybackSignals playbackSignals,
      PreferredStreamSourceRepository preferredSourceRepository) {
    // Arguments pass through unchanged and in parameter order.
    return new PlayerViewModel(appContext, watchHistoryRepository, watchPositionRepository, resumePositionResolver, traktService, prefs, profileScopedAddons, stremioService, gson, progressSyncRepo, authRepo, traktWatchedRepository, playbackSignals, preferredSourceRepository);
  }
}
