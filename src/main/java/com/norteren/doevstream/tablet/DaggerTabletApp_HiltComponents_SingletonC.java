/*
 * Builds and holds the tablet app's whole object graph by hand. A singleton component creates each
 * shared service at most once, and nested components for retained activity state, activities,
 * fragments, views, services and view models are created from it and reach back into it for their
 * dependencies. Each singleton binding is a numbered case in a switching provider, wrapped in
 * DoubleCheck so the first get() builds it and later calls return the cached object; a case pulls
 * its own dependencies through sibling provider fields, so a request builds whatever it needs,
 * dependencies first. View models are found by class through two maps, one of keys built per
 * activity and one of unscoped providers built per view-model component, so each provider get()
 * makes a new view model. The singleton constructor assigns every provider field before any get()
 * can run, and every case relies on that.
 */
package com.norteren.doevstream.tablet;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import com.norteren.doevstream.core.database.DoevDatabase;
import com.norteren.doevstream.core.database.PlaybackSignals;
import com.norteren.doevstream.core.database.RoomRatingCacheStore;
import com.norteren.doevstream.core.database.dao.AddonDao;
import com.norteren.doevstream.core.database.dao.CatalogCacheDao;
import com.norteren.doevstream.core.database.dao.ContentRatingCacheDao;
import com.norteren.doevstream.core.database.dao.HomeRowCacheDao;
import com.norteren.doevstream.core.database.dao.MetaCacheDao;
import com.norteren.doevstream.core.database.dao.MyListDao;
import com.norteren.doevstream.core.database.dao.PendingSyncOpDao;
import com.norteren.doevstream.core.database.dao.PreferredStreamSourceDao;
import com.norteren.doevstream.core.database.dao.SearchHistoryDao;
import com.norteren.doevstream.core.database.dao.WatchHistoryDao;
import com.norteren.doevstream.core.database.dao.WatchPositionDao;
import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.database.di.DatabaseModule_ProvideAddonDaoFactory;
import com.norteren.doevstream.core.database.di.DatabaseModule_ProvideCatalogCacheDaoFactory;
import com.norteren.doevstream.core.database.di.DatabaseModule_ProvideContentRatingCacheDaoFactory;
import com.norteren.doevstream.core.database.di.DatabaseModule_ProvideDatabaseFactory;
import com.norteren.doevstream.core.database.di.DatabaseModule_ProvideHomeRowCacheDaoFactory;
import com.norteren.doevstream.core.database.di.DatabaseModule_ProvideMetaCacheDaoFactory;
import com.norteren.doevstream.core.database.di.DatabaseModule_ProvideMyListDaoFactory;
import com.norteren.doevstream.core.database.di.DatabaseModule_ProvidePendingSyncOpDaoFactory;
import com.norteren.doevstream.core.database.di.DatabaseModule_ProvidePreferredStreamSourceDaoFactory;
import com.norteren.doevstream.core.database.di.DatabaseModule_ProvideSearchHistoryDaoFactory;
import com.norteren.doevstream.core.database.di.DatabaseModule_ProvideWatchHistoryDaoFactory;
import com.norteren.doevstream.core.database.di.DatabaseModule_ProvideWatchPositionDaoFactory;
import com.norteren.doevstream.core.database.profile.CurrentProfileProvider;
import com.norteren.doevstream.core.database.profile.ProfileScopedAddons;
import com.norteren.doevstream.core.database.repository.MyListRepository;
import com.norteren.doevstream.core.database.repository.PreferredStreamSourceRepository;
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository;
import com.norteren.doevstream.core.database.repository.WatchPositionRepository;
import com.norteren.doevstream.core.network.ContentLocalizationRepository;
import com.norteren.doevstream.core.network.ContentRatingRepository;
import com.norteren.doevstream.core.network.NetworkConnectivityMonitor;
import com.norteren.doevstream.core.network.RatingCacheStore;
import com.norteren.doevstream.core.network.api.StremioAddonService;
import com.norteren.doevstream.core.network.api.TmdbService;
import com.norteren.doevstream.core.network.api.TraktService;
import com.norteren.doevstream.core.network.di.ApiKeysModule_ProvideTmdbApiKeyFactory;
import com.norteren.doevstream.core.network.di.ApiKeysModule_ProvideTraktClientIdFactory;
import com.norteren.doevstream.core.network.di.ApiKeysModule_ProvideTraktClientSecretFactory;
import com.norteren.doevstream.core.network.di.ApiKeysModule_ProvideYoutubeApiKeyFactory;
import com.norteren.doevstream.core.network.di.NetworkModule_ProvideGsonFactory;
import com.norteren.doevstream.core.network.di.NetworkModule_ProvideLoggingInterceptorFactory;
import com.norteren.doevstream.core.network.di.NetworkModule_ProvideOkHttpClientFactory;
import com.norteren.doevstream.core.network.di.NetworkModule_ProvideStremioOkHttpClientFactory;
import com.norteren.doevstream.core.network.di.NetworkModule_ProvideStremioServiceFactory;
import com.norteren.doevstream.core.network.di.NetworkModule_ProvideTmdbOkHttpClientFactory;
import com.norteren.doevstream.core.network.di.NetworkModule_ProvideTmdbServiceFactory;
import com.norteren.doevstream.core.network.di.NetworkModule_ProvideTraktServiceFactory;
import com.norteren.doevstream.core.network.interceptor.TraktAuthInterceptor;
import com.norteren.doevstream.core.supabase.AccountRepository;
import com.norteren.doevstream.core.supabase.AddonSyncRepository;
import com.norteren.doevstream.core.supabase.AuthRepository;
import com.norteren.doevstream.core.supabase.CwExclusionRepository;
import com.norteren.doevstream.core.supabase.DevicePairingRepository;
import com.norteren.doevstream.core.supabase.DeviceRepository;
import com.norteren.doevstream.core.supabase.MyListSyncRepository;
import com.norteren.doevstream.core.supabase.ResumePositionResolver;
import com.norteren.doevstream.core.supabase.SettingsSyncCoordinator;
import com.norteren.doevstream.core.supabase.SupabaseModule_ProvideSupabaseClientFactory;
import com.norteren.doevstream.core.supabase.SyncQueueRepository;
import com.norteren.doevstream.core.supabase.TrailerFailureRepository;
import com.norteren.doevstream.core.supabase.TraktLinkSyncRepository;
import com.norteren.doevstream.core.supabase.TraktWatchedRepository;
import com.norteren.doevstream.core.supabase.UserSettingsSyncRepository;
import com.norteren.doevstream.core.supabase.WatchProfileRepository;
import com.norteren.doevstream.core.supabase.WatchProgressSyncRepository;
import com.norteren.doevstream.core.trailer.TrailerExtractor;
import com.norteren.doevstream.feature.addons.AddonManagerViewModel;
import com.norteren.doevstream.feature.addons.AddonManagerViewModel_HiltModules;
import com.norteren.doevstream.feature.addons.AddonManagerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.feature.addons.AddonManagerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.feature.addons.AddonRepository;
import com.norteren.doevstream.feature.addons.AddonSyncCoordinator;
import com.norteren.doevstream.feature.addons.InstallAddonViewModel;
import com.norteren.doevstream.feature.addons.InstallAddonViewModel_HiltModules;
import com.norteren.doevstream.feature.addons.InstallAddonViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.feature.addons.InstallAddonViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.feature.detail.DetailViewModel;
import com.norteren.doevstream.feature.detail.DetailViewModel_HiltModules;
import com.norteren.doevstream.feature.detail.DetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.feature.detail.DetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.feature.detail.EpisodeDetailViewModel;
import com.norteren.doevstream.feature.detail.EpisodeDetailViewModel_HiltModules;
import com.norteren.doevstream.feature.detail.EpisodeDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.feature.detail.EpisodeDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.feature.detail.TrailerViewModel;
import com.norteren.doevstream.feature.detail.TrailerViewModel_HiltModules;
import com.norteren.doevstream.feature.detail.TrailerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.feature.detail.TrailerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.feature.home.BootReceiver;
import com.norteren.doevstream.feature.home.BootReceiver_MembersInjector;
import com.norteren.doevstream.feature.home.CatalogRepository;
import com.norteren.doevstream.feature.home.CategoriesViewModel;
import com.norteren.doevstream.feature.home.CategoriesViewModel_HiltModules;
import com.norteren.doevstream.feature.home.CategoriesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.feature.home.CategoriesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.feature.home.HomeViewModel;
import com.norteren.doevstream.feature.home.HomeViewModel_HiltModules;
import com.norteren.doevstream.feature.home.HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.feature.home.HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.feature.home.LiveChannelPlayability;
import com.norteren.doevstream.feature.home.MoviesShowsProviderViewModel;
import com.norteren.doevstream.feature.home.MoviesShowsProviderViewModel_HiltModules;
import com.norteren.doevstream.feature.home.MoviesShowsProviderViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.feature.home.MoviesShowsProviderViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.feature.home.PhoneTrailerSelectionViewModel;
import com.norteren.doevstream.feature.home.PhoneTrailerSelectionViewModel_HiltModules;
import com.norteren.doevstream.feature.home.PhoneTrailerSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.feature.home.PhoneTrailerSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.feature.home.SeeAllViewModel;
import com.norteren.doevstream.feature.home.SeeAllViewModel_HiltModules;
import com.norteren.doevstream.feature.home.SeeAllViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.feature.home.SeeAllViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.feature.home.SeriesRepository;
import com.norteren.doevstream.feature.home.ShowsViewModel;
import com.norteren.doevstream.feature.home.ShowsViewModel_HiltModules;
import com.norteren.doevstream.feature.home.ShowsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.feature.home.ShowsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.feature.home.TraktSyncMarks;
import com.norteren.doevstream.feature.home.TvRecommendationsManager;
import com.norteren.doevstream.feature.player.PlaybackService;
import com.norteren.doevstream.feature.player.PlayerActivity;
import com.norteren.doevstream.feature.player.PlayerViewModel;
import com.norteren.doevstream.feature.player.PlayerViewModel_HiltModules;
import com.norteren.doevstream.feature.player.PlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.feature.player.PlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.feature.search.SearchViewModel;
import com.norteren.doevstream.feature.search.SearchViewModel_HiltModules;
import com.norteren.doevstream.feature.search.SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.feature.search.SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.feature.settings.EmailCodeViewModel;
import com.norteren.doevstream.feature.settings.EmailCodeViewModel_HiltModules;
import com.norteren.doevstream.feature.settings.EmailCodeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.feature.settings.EmailCodeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.feature.settings.SettingsViewModel;
import com.norteren.doevstream.feature.settings.SettingsViewModel_HiltModules;
import com.norteren.doevstream.feature.settings.SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.feature.settings.SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.feature.settings.TraktRepository;
import com.norteren.doevstream.feature.settings.WelcomeViewModel;
import com.norteren.doevstream.feature.settings.WelcomeViewModel_HiltModules;
import com.norteren.doevstream.feature.settings.WelcomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.feature.settings.WelcomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.feature.settings.legal.LegalRepository;
import com.norteren.doevstream.feature.settings.legal.LegalViewModel;
import com.norteren.doevstream.feature.settings.legal.LegalViewModel_HiltModules;
import com.norteren.doevstream.feature.settings.legal.LegalViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.feature.settings.legal.LegalViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.tablet.ui.TvDetailViewModel;
import com.norteren.doevstream.tablet.ui.TvDetailViewModel_HiltModules;
import com.norteren.doevstream.tablet.ui.TvDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.tablet.ui.TvDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.tablet.ui.account.TvDevicesViewModel;
import com.norteren.doevstream.tablet.ui.account.TvDevicesViewModel_HiltModules;
import com.norteren.doevstream.tablet.ui.account.TvDevicesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.tablet.ui.account.TvDevicesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.tablet.ui.auth.AuthViewModel;
import com.norteren.doevstream.tablet.ui.auth.AuthViewModel_HiltModules;
import com.norteren.doevstream.tablet.ui.auth.AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.tablet.ui.auth.AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.tablet.ui.auth.TvAuthBackdropViewModel;
import com.norteren.doevstream.tablet.ui.auth.TvAuthBackdropViewModel_HiltModules;
import com.norteren.doevstream.tablet.ui.auth.TvAuthBackdropViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.tablet.ui.auth.TvAuthBackdropViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.tablet.ui.auth.TvPairingViewModel;
import com.norteren.doevstream.tablet.ui.auth.TvPairingViewModel_HiltModules;
import com.norteren.doevstream.tablet.ui.auth.TvPairingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.tablet.ui.auth.TvPairingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.tablet.ui.home.AdultViewModel;
import com.norteren.doevstream.tablet.ui.home.AdultViewModel_HiltModules;
import com.norteren.doevstream.tablet.ui.home.AdultViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.tablet.ui.home.AdultViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.tablet.ui.home.LiveTvViewModel;
import com.norteren.doevstream.tablet.ui.home.LiveTvViewModel_HiltModules;
import com.norteren.doevstream.tablet.ui.home.LiveTvViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.tablet.ui.home.LiveTvViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.tablet.ui.home.MyStuffAddonsViewModel;
import com.norteren.doevstream.tablet.ui.home.MyStuffAddonsViewModel_HiltModules;
import com.norteren.doevstream.tablet.ui.home.MyStuffAddonsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.tablet.ui.home.MyStuffAddonsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.tablet.ui.home.TvBillboardTrailerViewModel;
import com.norteren.doevstream.tablet.ui.home.TvBillboardTrailerViewModel_HiltModules;
import com.norteren.doevstream.tablet.ui.home.TvBillboardTrailerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.tablet.ui.home.TvBillboardTrailerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.tablet.ui.profile.ActiveProfileLanguage;
import com.norteren.doevstream.tablet.ui.profile.KidsLockViewModel;
import com.norteren.doevstream.tablet.ui.profile.KidsLockViewModel_HiltModules;
import com.norteren.doevstream.tablet.ui.profile.KidsLockViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.tablet.ui.profile.KidsLockViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.tablet.ui.profile.LocaleViewModel;
import com.norteren.doevstream.tablet.ui.profile.LocaleViewModel_HiltModules;
import com.norteren.doevstream.tablet.ui.profile.LocaleViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.tablet.ui.profile.LocaleViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.tablet.ui.profile.ProfileSelectorViewModel;
import com.norteren.doevstream.tablet.ui.profile.ProfileSelectorViewModel_HiltModules;
import com.norteren.doevstream.tablet.ui.profile.ProfileSelectorViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.tablet.ui.profile.ProfileSelectorViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.tablet.ui.search.TvSearchViewModel;
import com.norteren.doevstream.tablet.ui.search.TvSearchViewModel_HiltModules;
import com.norteren.doevstream.tablet.ui.search.TvSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.tablet.ui.search.TvSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.norteren.doevstream.tablet.util.TvDeepLinkCoordinator;
import com.norteren.doevstream.tablet.util.TvDeepLinkViewModel;
import com.norteren.doevstream.tablet.util.TvDeepLinkViewModel_HiltModules;
import com.norteren.doevstream.tablet.util.TvDeepLinkViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.norteren.doevstream.tablet.util.TvDeepLinkViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.google.gson.Gson;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.DoubleCheck;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import androidx.fragment.app.Fragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import androidx.lifecycle.SavedStateHandle;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import io.github.jan.supabase.SupabaseClient;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;

/**
 * Outer holder whose private constructor keeps it from being instantiated; builder() is the only
 * way in, and every component below is a static nested class that gets its parent components
 * through constructor arguments instead of through an enclosing instance.
 */
@SuppressWarnings({ "unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava" })
public final class DaggerTabletApp_HiltComponents_SingletonC {
  private DaggerTabletApp_HiltComponents_SingletonC() {
  }

  // Each call returns a new Builder and nothing is cached here, so building twice gives two
  // independent singleton graphs, each with its own database, HTTP clients, Supabase client and
  // preferences object.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the single required input, the ApplicationContextModule that supplies the Android
  // Context to every binding whose case asks for one.
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * requireNonNull rejects null at once, so the NullPointerException surfaces at the caller
     * instead of later inside a provider case; calling this again replaces the earlier module.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Objects.requireNonNull(applicationContextModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException when the module was never set, so a
     * missing Context fails here at build time rather than on the first Context-dependent get().
     */
    public TabletApp_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Application-wide component. Each provider field below wraps a SwitchingProvider in
  // DoubleCheck, so within one component instance every binding is built at most once and the same
  // object goes to every consumer, including all activity, service and view-model components
  // created from it.
  public static final class SingletonCImpl extends TabletApp_HiltComponents.SingletonC {
    /**
     * Read by every switching-provider case that needs a Context, in this component and in the
     * view-model component, which reaches it through its singleton reference.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Self reference handed to each SwitchingProvider and child builder so they can read the
     * provider fields below; it always equals this.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Memoized, so every DAO accessor below works against the same DoevDatabase object for the
     * life of this component.
     */
    Provider provideDatabaseProvider;

    /**
     * The most widely shared binding: the same AppPreferences object reaches
     * CurrentProfileProvider, AuthRepository, TabletApp, MainActivity and most view models, so
     * anything it keeps in memory is seen by all of them.
     */
    Provider appPreferencesProvider;

    /**
     * One instance is shared by every profile-scoped consumer here (watch history, watch
     * positions, my list, preferred stream sources, profile-scoped addons, addon and catalog
     * repositories), so they all read the current profile through the same object.
     */
    Provider currentProfileProvider;

    Provider watchHistoryRepositoryProvider;

    Provider tvRecommendationsManagerProvider;

    /**
     * One SupabaseClient per component; TabletApp and each Supabase-backed repository built here
     * receive this same object.
     */
    Provider provideSupabaseClientProvider;

    Provider authRepositoryProvider;

    /**
     * Each repository whose constructor takes a SyncQueueRepository gets this one instance, so
     * they all share the same queue object and the PendingSyncOpDao behind it.
     */
    Provider syncQueueRepositoryProvider;

    Provider networkConnectivityMonitorProvider;

    Provider provideLoggingInterceptorProvider;

    /**
     * Base client built from the logging interceptor; TraktService, LegalRepository and
     * EpisodeDetailViewModel use it directly and the Stremio client is derived from it, while the
     * TMDB client is built on its own.
     */
    Provider provideOkHttpClientProvider;

    Provider provideGsonProvider;

    /**
     * One of four String bindings, next to the Trakt secret, TMDB key and YouTube key providers.
     * Every use site casts get() to String, so passing the wrong one of these fields still
     * compiles; only the field name tells them apart.
     */
    Provider provideTraktClientIdProvider;

    /**
     * Memoized, so TraktService and TraktRepository hold the very same interceptor object;
     * whatever one of them changes on it the other sees on its next request.
     */
    Provider traktAuthInterceptorProvider;

    Provider provideTraktServiceProvider;

    Provider traktLinkSyncRepositoryProvider;

    Provider provideTraktClientSecretProvider;

    Provider traktRepositoryProvider;

    /**
     * The same coordinator is injected into MainActivity and passed to every TvDeepLinkViewModel,
     * so the activity and those view models work with one shared object.
     */
    Provider tvDeepLinkCoordinatorProvider;

    /**
     * Second OkHttpClient binding; its case derives it from the base client, so the first request
     * for it also builds the base client and the logging interceptor.
     */
    Provider provideStremioOkHttpClientProvider;

    Provider provideStremioServiceProvider;

    Provider addonRepositoryProvider;

    Provider addonSyncRepositoryProvider;

    Provider addonSyncCoordinatorProvider;

    Provider catalogRepositoryProvider;

    Provider watchProfileRepositoryProvider;

    Provider provideTmdbApiKeyProvider;

    /**
     * Third OkHttpClient binding, built from the logging interceptor and the TMDB key rather than
     * from the base client, so it is a separate client object with its own configuration.
     */
    Provider provideTmdbOkHttpClientProvider;

    Provider provideTmdbServiceProvider;

    /**
     * The Room-backed rating cache; its case is also what satisfies the RatingCacheStore parameter
     * of ContentRatingRepository.
     */
    Provider roomRatingCacheStoreProvider;

    Provider contentRatingRepositoryProvider;

    Provider profileScopedAddonsProvider;

    Provider myListRepositoryProvider;

    Provider provideYoutubeApiKeyProvider;

    Provider myListSyncRepositoryProvider;

    Provider contentLocalizationRepositoryProvider;

    /**
     * Plain Supabase-backed repository shared by the detail, player, home, settings and
     * external-player view models.
     */
    Provider traktWatchedRepositoryProvider;

    Provider watchPositionRepositoryProvider;

    Provider watchProgressSyncRepositoryProvider;

    Provider resumePositionResolverProvider;

    Provider seriesRepositoryProvider;

    Provider userSettingsSyncRepositoryProvider;

    Provider settingsSyncCoordinatorProvider;

    Provider cwExclusionRepositoryProvider;

    /**
     * A dependency-free object shared by HomeViewModel and PlayerViewModel, so both see the same
     * instance.
     */
    Provider playbackSignalsProvider;

    Provider traktSyncMarksProvider;

    Provider accountRepositoryProvider;

    Provider legalRepositoryProvider;

    Provider liveChannelPlayabilityProvider;

    Provider activeProfileLanguageProvider;

    /**
     * Three different TrailerExtractor classes from three packages, each its own singleton; the
     * numeric suffixes only keep the field names apart. This core one feeds
     * PhoneTrailerSelectionViewModel.
     */
    Provider trailerExtractorProvider;

    Provider preferredStreamSourceRepositoryProvider;

    Provider deviceRepositoryProvider;

    /**
     * The detail-package extractor, used only by TrailerViewModel.
     */
    Provider trailerExtractorProvider2;

    Provider trailerFailureRepositoryProvider;

    /**
     * The tablet-package extractor, shared by TvBillboardTrailerViewModel and TvDetailViewModel.
     */
    Provider trailerExtractorProvider3;

    Provider devicePairingRepositoryProvider;

    /**
     * Runs all three initialize steps before returning. No provider is invoked while fields are
     * being assigned, so the assignment order does not have to follow dependency order; what
     * matters is that every field is set before the first get(), because a case reads sibling
     * fields at call time and would hit null otherwise.
     */
    public SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);
      initialize2(applicationContextModuleParam);
      initialize3(applicationContextModuleParam);

    }

    /**
     * Fields are assigned dependency-first, which is why the ids look shuffled: database (2),
     * preferences (4), current profile (3), watch history (1) and only then the recommendations
     * manager (0) that needs watch history. The split into initialize, initialize2 and initialize3
     * only divides the assignments; the constructor calls them back to back.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // DoubleCheck.provider memoizes with double-checked locking: the first get() runs the
      // wrapped case once, concurrent first callers wait and receive the same object, and every
      // later call returns the cached reference without running the case again.
      this.provideDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<DoevDatabase>(singletonCImpl, 2));
      this.appPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<AppPreferences>(singletonCImpl, 4));
      this.currentProfileProvider = DoubleCheck.provider(new SwitchingProvider<CurrentProfileProvider>(singletonCImpl, 3));
      // Tracing id 1: get() here runs case 1, which calls watchHistoryDao() (forcing the database,
      // id 2) and currentProfileProvider.get() (id 3, which in turn builds AppPreferences, id 4);
      // the finished repository is then cached in this field.
      this.watchHistoryRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<WatchHistoryRepository>(singletonCImpl, 1));
      this.tvRecommendationsManagerProvider = DoubleCheck.provider(new SwitchingProvider<TvRecommendationsManager>(singletonCImpl, 0));
      this.provideSupabaseClientProvider = DoubleCheck.provider(new SwitchingProvider<SupabaseClient>(singletonCImpl, 5));
      // AuthRepository takes id 7 yet sits before SyncQueueRepository (id 6), whose case reads
      // this field; either order works, because the read only happens inside get().
      this.authRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AuthRepository>(singletonCImpl, 7));
      this.syncQueueRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SyncQueueRepository>(singletonCImpl, 6));
      this.networkConnectivityMonitorProvider = DoubleCheck.provider(new SwitchingProvider<NetworkConnectivityMonitor>(singletonCImpl, 8));
      this.provideLoggingInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<HttpLoggingInterceptor>(singletonCImpl, 12));
      // Needs the logging interceptor (id 12) assigned just above; the Trakt, Stremio and legal
      // chains all start from this client.
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 11));
      this.provideGsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(singletonCImpl, 13));
      this.provideTraktClientIdProvider = DoubleCheck.provider(new SwitchingProvider<String>(singletonCImpl, 14));
      this.traktAuthInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<TraktAuthInterceptor>(singletonCImpl, 15));
      // TraktService (id 10) pulls the base client (11), Gson (13), the Trakt client id (14) and
      // the shared auth interceptor (15).
      this.provideTraktServiceProvider = DoubleCheck.provider(new SwitchingProvider<TraktService>(singletonCImpl, 10));
      this.traktLinkSyncRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<TraktLinkSyncRepository>(singletonCImpl, 16));
      this.provideTraktClientSecretProvider = DoubleCheck.provider(new SwitchingProvider<String>(singletonCImpl, 17));
      // TraktRepository (id 9) has the widest fan-out of the singletons: Trakt service,
      // preferences, interceptor, Trakt link sync, auth, client id and client secret, so its first
      // get() can build a large part of the graph.
      this.traktRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<TraktRepository>(singletonCImpl, 9));
      this.tvDeepLinkCoordinatorProvider = DoubleCheck.provider(new SwitchingProvider<TvDeepLinkCoordinator>(singletonCImpl, 18));
      this.provideStremioOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 21));
      this.provideStremioServiceProvider = DoubleCheck.provider(new SwitchingProvider<StremioAddonService>(singletonCImpl, 20));
      // AddonRepository (id 19) leads to the Stremio service (20), which leads to the Stremio
      // client (21) and from there to the base client (11).
      this.addonRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AddonRepository>(singletonCImpl, 19));
      this.addonSyncRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AddonSyncRepository>(singletonCImpl, 22));
      // AddonSyncCoordinator (id 23) combines the addon repository, addon sync, auth, preferences,
      // sync queue and network monitor, all as shared instances.
      this.addonSyncCoordinatorProvider = DoubleCheck.provider(new SwitchingProvider<AddonSyncCoordinator>(singletonCImpl, 23));
      // CatalogRepository (id 24) takes four DAOs, the Stremio service, Gson and the current
      // profile provider.
      this.catalogRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CatalogRepository>(singletonCImpl, 24));
    }

    /**
     * Continues the assignments with ids 25 to 49, again dependency-first within the TMDB and
     * watch-progress chains.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam) {
      this.watchProfileRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<WatchProfileRepository>(singletonCImpl, 25));
      this.provideTmdbApiKeyProvider = DoubleCheck.provider(new SwitchingProvider<String>(singletonCImpl, 29));
      this.provideTmdbOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 28));
      this.provideTmdbServiceProvider = DoubleCheck.provider(new SwitchingProvider<TmdbService>(singletonCImpl, 27));
      this.roomRatingCacheStoreProvider = DoubleCheck.provider(new SwitchingProvider<RoomRatingCacheStore>(singletonCImpl, 30));
      // ContentRatingRepository (id 26) needs the TMDB service (27), which needs the TMDB client
      // (28) and the TMDB key (29), plus the Room rating cache (30); all four are assigned just
      // above.
      this.contentRatingRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ContentRatingRepository>(singletonCImpl, 26));
      this.profileScopedAddonsProvider = DoubleCheck.provider(new SwitchingProvider<ProfileScopedAddons>(singletonCImpl, 31));
      this.myListRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<MyListRepository>(singletonCImpl, 32));
      this.provideYoutubeApiKeyProvider = DoubleCheck.provider(new SwitchingProvider<String>(singletonCImpl, 33));
      this.myListSyncRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<MyListSyncRepository>(singletonCImpl, 34));
      this.contentLocalizationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ContentLocalizationRepository>(singletonCImpl, 35));
      this.traktWatchedRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<TraktWatchedRepository>(singletonCImpl, 36));
      this.watchPositionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<WatchPositionRepository>(singletonCImpl, 37));
      this.watchProgressSyncRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<WatchProgressSyncRepository>(singletonCImpl, 39));
      // The resolver (id 38) follows WatchProgressSyncRepository (id 39) because its case combines
      // that repository with local watch positions, the current profile and auth.
      this.resumePositionResolverProvider = DoubleCheck.provider(new SwitchingProvider<ResumePositionResolver>(singletonCImpl, 38));
      this.seriesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SeriesRepository>(singletonCImpl, 40));
      this.userSettingsSyncRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<UserSettingsSyncRepository>(singletonCImpl, 41));
      this.settingsSyncCoordinatorProvider = DoubleCheck.provider(new SwitchingProvider<SettingsSyncCoordinator>(singletonCImpl, 42));
      this.cwExclusionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CwExclusionRepository>(singletonCImpl, 43));
      this.playbackSignalsProvider = DoubleCheck.provider(new SwitchingProvider<PlaybackSignals>(singletonCImpl, 44));
      this.traktSyncMarksProvider = DoubleCheck.provider(new SwitchingProvider<TraktSyncMarks>(singletonCImpl, 45));
      this.accountRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AccountRepository>(singletonCImpl, 46));
      this.legalRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LegalRepository>(singletonCImpl, 47));
      this.liveChannelPlayabilityProvider = DoubleCheck.provider(new SwitchingProvider<LiveChannelPlayability>(singletonCImpl, 48));
      this.activeProfileLanguageProvider = DoubleCheck.provider(new SwitchingProvider<ActiveProfileLanguage>(singletonCImpl, 49));
    }

    /**
     * Final assignments, ids 50 to 56: the three trailer extractors, preferred stream sources,
     * devices, trailer failures and device pairing.
     */
    @SuppressWarnings("unchecked")
    private void initialize3(final ApplicationContextModule applicationContextModuleParam) {
      this.trailerExtractorProvider = DoubleCheck.provider(new SwitchingProvider<TrailerExtractor>(singletonCImpl, 50));
      this.preferredStreamSourceRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PreferredStreamSourceRepository>(singletonCImpl, 51));
      this.deviceRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DeviceRepository>(singletonCImpl, 52));
      // Written fully qualified because the simple name TrailerExtractor is already taken by the
      // imported core class; the tablet extractor two lines down is qualified for the same reason.
      this.trailerExtractorProvider2 = DoubleCheck.provider(new SwitchingProvider<com.norteren.doevstream.feature.detail.trailer.TrailerExtractor>(singletonCImpl, 53));
      this.trailerFailureRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<TrailerFailureRepository>(singletonCImpl, 54));
      this.trailerExtractorProvider3 = DoubleCheck.provider(new SwitchingProvider<com.norteren.doevstream.tablet.trailer.TrailerExtractor>(singletonCImpl, 55));
      this.devicePairingRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DevicePairingRepository>(singletonCImpl, 56));
    }

    /**
     * Called by the receiver's injection hook; delegates to injectBootReceiver2 and drops the
     * returned instance, which only exists for chaining.
     */
    @Override
    public void injectBootReceiver(BootReceiver arg0) {
      injectBootReceiver2(arg0);
    }

    /**
     * Called from the application's injection hook; the helper sets the app's fields from
     * singleton providers.
     */
    @Override
    public void injectTabletApp(TabletApp arg0) {
      injectTabletApp2(arg0);
    }

    /**
     * Returns an empty immutable set on each call; no binding contributes a value to it in this
     * component.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.of();
    }

    /**
     * Each call gives a new builder tied to this singleton, so every retained component shares the
     * singleton providers but gets its own retained-scope providers.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Each call gives a new builder; a service component built from it keeps only a link to this
     * singleton.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * The first receiver injected builds the whole chain behind TvRecommendationsManager (watch
     * history, database, profile provider, preferences) unless something already requested them;
     * later receivers get the cached manager.
     */
    private BootReceiver injectBootReceiver2(BootReceiver instance) {
      BootReceiver_MembersInjector.injectTvRecommendationsManager(instance, (TvRecommendationsManager) tvRecommendationsManagerProvider.get());
      return instance;
    }

    /**
     * The order of these get() calls fixes construction order on a cold graph: the Supabase client
     * first, then SyncQueueRepository, whose case also builds AuthRepository and with it
     * AppPreferences, then the network monitor, then the Trakt chain, and last preferences, which
     * by then already exist and are only fetched.
     */
    private TabletApp injectTabletApp2(TabletApp instance) {
      TabletApp_MembersInjector.injectSupabase(instance, (SupabaseClient) provideSupabaseClientProvider.get());
      TabletApp_MembersInjector.injectSyncQueue(instance, (SyncQueueRepository) syncQueueRepositoryProvider.get());
      TabletApp_MembersInjector.injectNetworkMonitor(instance, (NetworkConnectivityMonitor) networkConnectivityMonitorProvider.get());
      TabletApp_MembersInjector.injectTraktRepository(instance, (TraktRepository) traktRepositoryProvider.get());
      TabletApp_MembersInjector.injectAppPreferences(instance, (AppPreferences) appPreferencesProvider.get());
      return instance;
    }

    /**
     * The DAO accessors are not memoized: each call asks the module factory again, passing the one
     * cached DoevDatabase, so whether callers share a DAO object depends on what the database
     * returns, not on this component.
     */
    public AddonDao addonDao() {
      return DatabaseModule_ProvideAddonDaoFactory.provideAddonDao((DoevDatabase) provideDatabaseProvider.get());
    }

    /**
     * Used only by the CatalogRepository case.
     */
    public CatalogCacheDao catalogCacheDao() {
      return DatabaseModule_ProvideCatalogCacheDaoFactory.provideCatalogCacheDao((DoevDatabase) provideDatabaseProvider.get());
    }

    public WatchHistoryDao watchHistoryDao() {
      return DatabaseModule_ProvideWatchHistoryDaoFactory.provideWatchHistoryDao((DoevDatabase) provideDatabaseProvider.get());
    }

    public HomeRowCacheDao homeRowCacheDao() {
      return DatabaseModule_ProvideHomeRowCacheDaoFactory.provideHomeRowCacheDao((DoevDatabase) provideDatabaseProvider.get());
    }

    public MetaCacheDao metaCacheDao() {
      return DatabaseModule_ProvideMetaCacheDaoFactory.provideMetaCacheDao((DoevDatabase) provideDatabaseProvider.get());
    }

    public MyListDao myListDao() {
      return DatabaseModule_ProvideMyListDaoFactory.provideMyListDao((DoevDatabase) provideDatabaseProvider.get());
    }

    /**
     * Used by two cases: AuthRepository and SearchViewModel, which takes the DAO directly rather
     * than through a repository.
     */
    public SearchHistoryDao searchHistoryDao() {
      return DatabaseModule_ProvideSearchHistoryDaoFactory.provideSearchHistoryDao((DoevDatabase) provideDatabaseProvider.get());
    }

    /**
     * Used only by the RoomRatingCacheStore case.
     */
    public ContentRatingCacheDao contentRatingCacheDao() {
      return DatabaseModule_ProvideContentRatingCacheDaoFactory.provideContentRatingCacheDao((DoevDatabase) provideDatabaseProvider.get());
    }

    public WatchPositionDao watchPositionDao() {
      return DatabaseModule_ProvideWatchPositionDaoFactory.provideWatchPositionDao((DoevDatabase) provideDatabaseProvider.get());
    }

    /**
     * Used only by the SyncQueueRepository case.
     */
    public PendingSyncOpDao pendingSyncOpDao() {
      return DatabaseModule_ProvidePendingSyncOpDaoFactory.providePendingSyncOpDao((DoevDatabase) provideDatabaseProvider.get());
    }

    public PreferredStreamSourceDao preferredStreamSourceDao() {
      return DatabaseModule_ProvidePreferredStreamSourceDaoFactory.providePreferredStreamSourceDao((DoevDatabase) provideDatabaseProvider.get());
    }

    /**
     * One class serves all 57 singleton bindings: the id picks a case in get() instead of needing
     * a factory class per binding. It keeps no cache of its own; caching comes only from the
     * DoubleCheck wrapper, so calling get() on a bare instance would build a new object every
     * time.
     */
    public static final class SwitchingProvider<T> implements Provider {
      private final SingletonCImpl singletonCImpl;

      /**
       * Fixed at construction; 0 to 56 select a case and any other value reaches the
       * AssertionError default.
       */
      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: { // com.norteren.doevstream.feature.home.TvRecommendationsManager
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            // checkNotNull turns a null Context from the module into an immediate
            // NullPointerException instead of passing null into the constructor; the same check
            // guards every Context argument below.
            Preconditions.checkNotNull(context);
            return (T) new TvRecommendationsManager(context, (WatchHistoryRepository) singletonCImpl.watchHistoryRepositoryProvider.get());
          }

          case 1: // com.norteren.doevstream.core.database.repository.WatchHistoryRepository
          return (T) new WatchHistoryRepository(singletonCImpl.watchHistoryDao(), (CurrentProfileProvider) singletonCImpl.currentProfileProvider.get());

          case 2: { // com.norteren.doevstream.core.database.DoevDatabase
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNull(context);
            // The database comes from the module's factory method; DoubleCheck ensures this case
            // runs at most once per component.
            return (T) DatabaseModule_ProvideDatabaseFactory.provideDatabase(context);
          }

          case 3: // com.norteren.doevstream.core.database.profile.CurrentProfileProvider
          return (T) new CurrentProfileProvider((AppPreferences) singletonCImpl.appPreferencesProvider.get());

          case 4: { // com.norteren.doevstream.core.database.datastore.AppPreferences
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNull(context);
            return (T) new AppPreferences(context);
          }

          case 5: // io.github.jan.supabase.SupabaseClient
          // Takes no arguments from the graph, so building it never forces any other binding.
          return (T) SupabaseModule_ProvideSupabaseClientFactory.provideSupabaseClient();

          case 6: // com.norteren.doevstream.core.supabase.SyncQueueRepository
          // Needs the pending-op DAO, the Supabase client and AuthRepository, so a cold first
          // request here also builds AuthRepository and AppPreferences.
          return (T) new SyncQueueRepository(singletonCImpl.pendingSyncOpDao(), (SupabaseClient) singletonCImpl.provideSupabaseClientProvider.get(), (AuthRepository) singletonCImpl.authRepositoryProvider.get());

          case 7: // com.norteren.doevstream.core.supabase.AuthRepository
          // AuthRepository gets the search-history DAO alongside the client and preferences; the
          // same DAO source also feeds SearchViewModel.
          return (T) new AuthRepository((SupabaseClient) singletonCImpl.provideSupabaseClientProvider.get(), singletonCImpl.searchHistoryDao(), (AppPreferences) singletonCImpl.appPreferencesProvider.get());

          case 8: { // com.norteren.doevstream.core.network.NetworkConnectivityMonitor
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNull(context);
            return (T) new NetworkConnectivityMonitor(context);
          }

          case 9: // com.norteren.doevstream.feature.settings.TraktRepository
          // Receives both the Trakt client id and the client secret in that order; both arrive as
          // String, so swapping the two provider fields would still compile.
          return (T) new TraktRepository((TraktService) singletonCImpl.provideTraktServiceProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get(), (TraktAuthInterceptor) singletonCImpl.traktAuthInterceptorProvider.get(), (TraktLinkSyncRepository) singletonCImpl.traktLinkSyncRepositoryProvider.get(), (AuthRepository) singletonCImpl.authRepositoryProvider.get(), (String) singletonCImpl.provideTraktClientIdProvider.get(), (String) singletonCImpl.provideTraktClientSecretProvider.get());

          case 10: // com.norteren.doevstream.core.network.api.TraktService
          // The service gets the same interceptor object that TraktRepository receives, since both
          // read the memoized interceptor field.
          return (T) NetworkModule_ProvideTraktServiceFactory.provideTraktService((OkHttpClient) singletonCImpl.provideOkHttpClientProvider.get(), (Gson) singletonCImpl.provideGsonProvider.get(), (String) singletonCImpl.provideTraktClientIdProvider.get(), (TraktAuthInterceptor) singletonCImpl.traktAuthInterceptorProvider.get());

          case 11: // okhttp3.OkHttpClient
          return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient((HttpLoggingInterceptor) singletonCImpl.provideLoggingInterceptorProvider.get());

          case 12: // okhttp3.logging.HttpLoggingInterceptor
          return (T) NetworkModule_ProvideLoggingInterceptorFactory.provideLoggingInterceptor();

          case 13: // com.google.gson.Gson
          return (T) NetworkModule_ProvideGsonFactory.provideGson();

          case 14: // java.lang.String
          // Value comes from the key module; it is treated here only as an opaque String.
          return (T) ApiKeysModule_ProvideTraktClientIdFactory.provideTraktClientId();

          case 15: // com.norteren.doevstream.core.network.interceptor.TraktAuthInterceptor
          // No dependencies; one interceptor object exists per component.
          return (T) new TraktAuthInterceptor();

          case 16: // com.norteren.doevstream.core.supabase.TraktLinkSyncRepository
          return (T) new TraktLinkSyncRepository((SupabaseClient) singletonCImpl.provideSupabaseClientProvider.get(), (AuthRepository) singletonCImpl.authRepositoryProvider.get(), (SyncQueueRepository) singletonCImpl.syncQueueRepositoryProvider.get());

          case 17: // java.lang.String
          return (T) ApiKeysModule_ProvideTraktClientSecretFactory.provideTraktClientSecret();

          case 18: // com.norteren.doevstream.tablet.util.TvDeepLinkCoordinator
          // No dependencies; the coordinator exists only to be shared between MainActivity and
          // TvDeepLinkViewModel.
          return (T) new TvDeepLinkCoordinator();

          case 19: // com.norteren.doevstream.feature.addons.AddonRepository
          return (T) new AddonRepository(singletonCImpl.addonDao(), (StremioAddonService) singletonCImpl.provideStremioServiceProvider.get(), (Gson) singletonCImpl.provideGsonProvider.get(), (CurrentProfileProvider) singletonCImpl.currentProfileProvider.get());

          case 20: // com.norteren.doevstream.core.network.api.StremioAddonService
          return (T) NetworkModule_ProvideStremioServiceFactory.provideStremioService((OkHttpClient) singletonCImpl.provideStremioOkHttpClientProvider.get(), (Gson) singletonCImpl.provideGsonProvider.get());

          case 21: // okhttp3.OkHttpClient
          // Built from the base client, so this binding always implies the base client and its
          // logging interceptor exist.
          return (T) NetworkModule_ProvideStremioOkHttpClientFactory.provideStremioOkHttpClient((OkHttpClient) singletonCImpl.provideOkHttpClientProvider.get());

          case 22: // com.norteren.doevstream.core.supabase.AddonSyncRepository
          return (T) new AddonSyncRepository((SupabaseClient) singletonCImpl.provideSupabaseClientProvider.get(), (AuthRepository) singletonCImpl.authRepositoryProvider.get(), (SyncQueueRepository) singletonCImpl.syncQueueRepositoryProvider.get());

          case 23: // com.norteren.doevstream.feature.addons.AddonSyncCoordinator
          // Every argument is a memoized singleton, so the coordinator sees the same repositories,
          // queue and monitor as everything else in the graph.
          return (T) new AddonSyncCoordinator((AddonRepository) singletonCImpl.addonRepositoryProvider.get(), (AddonSyncRepository) singletonCImpl.addonSyncRepositoryProvider.get(), (AuthRepository) singletonCImpl.authRepositoryProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get(), (SyncQueueRepository) singletonCImpl.syncQueueRepositoryProvider.get(), (NetworkConnectivityMonitor) singletonCImpl.networkConnectivityMonitorProvider.get());

          case 24: // com.norteren.doevstream.feature.home.CatalogRepository
          // Each DAO accessor call here goes back to the single cached database.
          return (T) new CatalogRepository(singletonCImpl.addonDao(), singletonCImpl.catalogCacheDao(), singletonCImpl.homeRowCacheDao(), singletonCImpl.metaCacheDao(), (StremioAddonService) singletonCImpl.provideStremioServiceProvider.get(), (Gson) singletonCImpl.provideGsonProvider.get(), (CurrentProfileProvider) singletonCImpl.currentProfileProvider.get());

          case 25: // com.norteren.doevstream.core.supabase.WatchProfileRepository
          return (T) new WatchProfileRepository((SupabaseClient) singletonCImpl.provideSupabaseClientProvider.get(), (AuthRepository) singletonCImpl.authRepositoryProvider.get(), (SyncQueueRepository) singletonCImpl.syncQueueRepositoryProvider.get());

          case 26: // com.norteren.doevstream.core.network.ContentRatingRepository
          // The Room-backed store is cast to the RatingCacheStore type the constructor asks for.
          return (T) new ContentRatingRepository((TmdbService) singletonCImpl.provideTmdbServiceProvider.get(), (RatingCacheStore) singletonCImpl.roomRatingCacheStoreProvider.get());

          case 27: // com.norteren.doevstream.core.network.api.TmdbService
          return (T) NetworkModule_ProvideTmdbServiceFactory.provideTmdbService((OkHttpClient) singletonCImpl.provideTmdbOkHttpClientProvider.get(), (Gson) singletonCImpl.provideGsonProvider.get());

          case 28: // okhttp3.OkHttpClient
          // Takes the shared logging interceptor plus the TMDB key; it never reads the base client
          // field.
          return (T) NetworkModule_ProvideTmdbOkHttpClientFactory.provideTmdbOkHttpClient((HttpLoggingInterceptor) singletonCImpl.provideLoggingInterceptorProvider.get(), (String) singletonCImpl.provideTmdbApiKeyProvider.get());

          case 29: // java.lang.String
          // Value comes from the key module and is treated here only as an opaque String.
          return (T) ApiKeysModule_ProvideTmdbApiKeyFactory.provideTmdbApiKey();

          case 30: // com.norteren.doevstream.core.database.RoomRatingCacheStore
          return (T) new RoomRatingCacheStore(singletonCImpl.contentRatingCacheDao());

          case 31: // com.norteren.doevstream.core.database.profile.ProfileScopedAddons
          return (T) new ProfileScopedAddons(singletonCImpl.addonDao(), (CurrentProfileProvider) singletonCImpl.currentProfileProvider.get());

          case 32: // com.norteren.doevstream.core.database.repository.MyListRepository
          return (T) new MyListRepository(singletonCImpl.myListDao(), (CurrentProfileProvider) singletonCImpl.currentProfileProvider.get());

          case 33: // java.lang.String
          // Value comes from the key module and is treated here only as an opaque String;
          // DetailViewModel is its only consumer.
          return (T) ApiKeysModule_ProvideYoutubeApiKeyFactory.provideYoutubeApiKey();

          case 34: // com.norteren.doevstream.core.supabase.MyListSyncRepository
          return (T) new MyListSyncRepository((SupabaseClient) singletonCImpl.provideSupabaseClientProvider.get(), (AuthRepository) singletonCImpl.authRepositoryProvider.get(), (SyncQueueRepository) singletonCImpl.syncQueueRepositoryProvider.get());

          case 35: // com.norteren.doevstream.core.network.ContentLocalizationRepository
          return (T) new ContentLocalizationRepository((TmdbService) singletonCImpl.provideTmdbServiceProvider.get());

          case 36: // com.norteren.doevstream.core.supabase.TraktWatchedRepository
          return (T) new TraktWatchedRepository((SupabaseClient) singletonCImpl.provideSupabaseClientProvider.get());

          case 37: // com.norteren.doevstream.core.database.repository.WatchPositionRepository
          return (T) new WatchPositionRepository(singletonCImpl.watchPositionDao(), (CurrentProfileProvider) singletonCImpl.currentProfileProvider.get());

          case 38: // com.norteren.doevstream.core.supabase.ResumePositionResolver
          // Combines local watch positions with the Supabase progress sync, the current profile
          // and auth; the same resolver object is shared by PlayerViewModel,
          // ExternalPlayerViewModel and TvDetailViewModel.
          return (T) new ResumePositionResolver((WatchPositionRepository) singletonCImpl.watchPositionRepositoryProvider.get(), (WatchProgressSyncRepository) singletonCImpl.watchProgressSyncRepositoryProvider.get(), (CurrentProfileProvider) singletonCImpl.currentProfileProvider.get(), (AuthRepository) singletonCImpl.authRepositoryProvider.get());

          case 39: // com.norteren.doevstream.core.supabase.WatchProgressSyncRepository
          return (T) new WatchProgressSyncRepository((SupabaseClient) singletonCImpl.provideSupabaseClientProvider.get(), (AuthRepository) singletonCImpl.authRepositoryProvider.get(), (SyncQueueRepository) singletonCImpl.syncQueueRepositoryProvider.get());

          case 40: // com.norteren.doevstream.feature.home.SeriesRepository
          // No dependencies; still memoized, so HomeViewModel and ShowsViewModel share one
          // instance.
          return (T) new SeriesRepository();

          case 41: // com.norteren.doevstream.core.supabase.UserSettingsSyncRepository
          return (T) new UserSettingsSyncRepository((SupabaseClient) singletonCImpl.provideSupabaseClientProvider.get(), (AuthRepository) singletonCImpl.authRepositoryProvider.get(), (SyncQueueRepository) singletonCImpl.syncQueueRepositoryProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get());

          case 42: // com.norteren.doevstream.core.supabase.SettingsSyncCoordinator
          // No dependencies; HomeViewModel and SettingsViewModel receive the same instance.
          return (T) new SettingsSyncCoordinator();

          case 43: // com.norteren.doevstream.core.supabase.CwExclusionRepository
          return (T) new CwExclusionRepository((SupabaseClient) singletonCImpl.provideSupabaseClientProvider.get());

          case 44: // com.norteren.doevstream.core.database.PlaybackSignals
          // No dependencies; shared by HomeViewModel and PlayerViewModel.
          return (T) new PlaybackSignals();

          case 45: { // com.norteren.doevstream.feature.home.TraktSyncMarks
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNull(context);
            // Needs only the Context.
            return (T) new TraktSyncMarks(context);
          }

          case 46: // com.norteren.doevstream.core.supabase.AccountRepository
          return (T) new AccountRepository((SupabaseClient) singletonCImpl.provideSupabaseClientProvider.get(), (AuthRepository) singletonCImpl.authRepositoryProvider.get(), (SyncQueueRepository) singletonCImpl.syncQueueRepositoryProvider.get());

          case 47: { // com.norteren.doevstream.feature.settings.legal.LegalRepository
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNull(context);
            return (T) new LegalRepository(context, (OkHttpClient) singletonCImpl.provideOkHttpClientProvider.get());
          }

          case 48: { // com.norteren.doevstream.feature.home.LiveChannelPlayability
            // The Stremio service is fetched before the Context check, so that chain is already
            // built and cached even if the check then throws.
            StremioAddonService service = (StremioAddonService) singletonCImpl.provideStremioServiceProvider.get();
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNull(context);
            return (T) new LiveChannelPlayability(service, context);
          }

          case 49: // com.norteren.doevstream.tablet.ui.profile.ActiveProfileLanguage
          // Built from the profile repository and preferences, and shared by LocaleViewModel,
          // ProfileSelectorViewModel, TvAuthBackdropViewModel and TvDetailViewModel.
          return (T) new ActiveProfileLanguage((WatchProfileRepository) singletonCImpl.watchProfileRepositoryProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get());

          case 50: // com.norteren.doevstream.core.trailer.TrailerExtractor
          return (T) new TrailerExtractor();

          case 51: // com.norteren.doevstream.core.database.repository.PreferredStreamSourceRepository
          return (T) new PreferredStreamSourceRepository(singletonCImpl.preferredStreamSourceDao(), (CurrentProfileProvider) singletonCImpl.currentProfileProvider.get());

          case 52: // com.norteren.doevstream.core.supabase.DeviceRepository
          return (T) new DeviceRepository((SupabaseClient) singletonCImpl.provideSupabaseClientProvider.get(), (AuthRepository) singletonCImpl.authRepositoryProvider.get(), (SyncQueueRepository) singletonCImpl.syncQueueRepositoryProvider.get());

          case 53: // com.norteren.doevstream.feature.detail.trailer.TrailerExtractor
          // Separate class from the core extractor of case 50, with its own singleton.
          return (T) new com.norteren.doevstream.feature.detail.trailer.TrailerExtractor();

          case 54: // com.norteren.doevstream.core.supabase.TrailerFailureRepository
          return (T) new TrailerFailureRepository((SupabaseClient) singletonCImpl.provideSupabaseClientProvider.get());

          case 55: // com.norteren.doevstream.tablet.trailer.TrailerExtractor
          // Separate class from the other two extractors, with its own singleton.
          return (T) new com.norteren.doevstream.tablet.trailer.TrailerExtractor();

          case 56: // com.norteren.doevstream.core.supabase.DevicePairingRepository
          return (T) new DevicePairingRepository((SupabaseClient) singletonCImpl.provideSupabaseClientProvider.get());

          // Reached only by an id outside 0 to 56, which no assignment in this component uses.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Builder for the retained-activity scope, created per call of retainedComponentBuilder on the
  // singleton.
  public static final class ActivityRetainedCBuilder implements TabletApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // requireNonNull rejects a null holder at once.
      this.savedStateHandleHolder = Objects.requireNonNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public TabletApp_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException when the holder was never supplied.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Hilt's retained-activity scope; it is the parent of both activity components and view-model
  // components, and holds its own memoized lifecycle provider.
  public static final class ActivityRetainedCImpl extends TabletApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    Provider provideActivityRetainedLifecycleProvider;

    public ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Memoized per retained component, so each retained scope has exactly one lifecycle object,
      // while different retained components each get their own.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call gives a new activity builder that shares this retained component as parent.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Returns the cached lifecycle; the first call creates it.
      return (ActivityRetainedLifecycle) provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same switching scheme as the singleton's, with a single case.
     */
    public static final class SwitchingProvider<T> implements Provider {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle
          return (T) new RetainedLifecycleImpl();

          // Reached only by an id other than 0.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Builder for per-service components; the service is required.
  public static final class ServiceCBuilder implements TabletApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // requireNonNull rejects a null service at once.
      this.service = Objects.requireNonNull(service);
      return this;
    }

    @Override
    public TabletApp_HiltComponents.ServiceC build() {
      // Throws IllegalStateException when no service was supplied.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Per-service component holding only a link to the singleton.
  public static final class ServiceCImpl extends TabletApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    public ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectPlaybackService(PlaybackService arg0) {
    }
  }

  // Builder for views attached to a fragment; it carries the whole ancestor chain so the built
  // component can reach every parent scope.
  public static final class ViewWithFragmentCBuilder implements TabletApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // requireNonNull rejects a null view at once.
      this.view = Objects.requireNonNull(view);
      return this;
    }

    @Override
    public TabletApp_HiltComponents.ViewWithFragmentC build() {
      // Throws IllegalStateException when no view was supplied.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // End of the fragment branch: it stores its ancestor components and offers no bindings of its
  // own.
  public static final class ViewWithFragmentCImpl extends TabletApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    public ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Builder for fragment components; the fragment is required.
  public static final class FragmentCBuilder implements TabletApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // requireNonNull rejects a null fragment at once.
      this.fragment = Objects.requireNonNull(fragment);
      return this;
    }

    @Override
    public TabletApp_HiltComponents.FragmentC build() {
      // Throws IllegalStateException when no fragment was supplied.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Fragment component; it stores its ancestors and offers no bindings of its own beyond
  // delegation to the activity.
  public static final class FragmentCImpl extends TabletApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    public FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Passes itself as the fragment parent so views created under this fragment can reach it.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  // Builder for views created directly under an activity, without a fragment in between.
  public static final class ViewCBuilder implements TabletApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      // requireNonNull rejects a null view at once.
      this.view = Objects.requireNonNull(view);
      return this;
    }

    @Override
    public TabletApp_HiltComponents.ViewC build() {
      // Throws IllegalStateException when no view was supplied.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Activity-level view component; it stores its ancestors and offers no bindings of its own.
  public static final class ViewCImpl extends TabletApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    public ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Builder for activity components; the activity is required.
  public static final class ActivityCBuilder implements TabletApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // requireNonNull rejects a null activity at once.
      this.activity = Objects.requireNonNull(activity);
      return this;
    }

    @Override
    public TabletApp_HiltComponents.ActivityC build() {
      // Throws IllegalStateException when no activity was supplied.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Activity component; it injects MainActivity and hands out fragment, view and view-model
  // builders.
  public static final class ActivityCImpl extends TabletApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    public ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void injectMainActivity(MainActivity arg0) {
      injectMainActivity2(arg0);
    }

    @Override
    public void injectPlayerActivity(PlayerActivity arg0) {
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each call gives a new fragment builder with this activity and its retained parent.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Each call gives a new view builder with this activity and its retained parent.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * MainActivity receives the same TvDeepLinkCoordinator that every TvDeepLinkViewModel gets,
     * and the same AppPreferences as the rest of the graph.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectDeepLinkCoordinator(instance, (TvDeepLinkCoordinator) singletonCImpl.tvDeepLinkCoordinatorProvider.get());
      MainActivity_MembersInjector.injectPrefs(instance, (AppPreferences) singletonCImpl.appPreferencesProvider.get());
      return instance;
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.of(keySetMapOfClassOfObjectAndBooleanBuilder());
    }

    /**
     * Holds 32 entries, one for each view model that has a provider in ViewModelCImpl, and the
     * expected size is only a capacity hint. Each value is what that view model's
     * KeyModule.provide() returns. These keys must match the names used in the provider map, or a
     * lookup finds a key with no provider. buildOrThrow throws IllegalArgumentException on a
     * duplicate key, so registering a view model twice fails when the map is built.
     */
    public ImmutableMap keySetMapOfClassOfObjectAndBooleanBuilder() {
      ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(32);
      builder.put(AddonManagerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AddonManagerViewModel_HiltModules.KeyModule.provide());
      builder.put(AdultViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AdultViewModel_HiltModules.KeyModule.provide());
      builder.put(AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AuthViewModel_HiltModules.KeyModule.provide());
      builder.put(CategoriesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CategoriesViewModel_HiltModules.KeyModule.provide());
      builder.put(DetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DetailViewModel_HiltModules.KeyModule.provide());
      builder.put(EmailCodeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, EmailCodeViewModel_HiltModules.KeyModule.provide());
      builder.put(EpisodeDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, EpisodeDetailViewModel_HiltModules.KeyModule.provide());
      // ExternalPlayerViewModel and its helper classes live in this class's own package, which is
      // why they are used without an import.
      builder.put(ExternalPlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ExternalPlayerViewModel_HiltModules.KeyModule.provide());
      builder.put(HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeViewModel_HiltModules.KeyModule.provide());
      builder.put(InstallAddonViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, InstallAddonViewModel_HiltModules.KeyModule.provide());
      builder.put(KidsLockViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, KidsLockViewModel_HiltModules.KeyModule.provide());
      builder.put(LegalViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LegalViewModel_HiltModules.KeyModule.provide());
      builder.put(LiveTvViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LiveTvViewModel_HiltModules.KeyModule.provide());
      builder.put(LocaleViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LocaleViewModel_HiltModules.KeyModule.provide());
      builder.put(MoviesShowsProviderViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MoviesShowsProviderViewModel_HiltModules.KeyModule.provide());
      builder.put(MyStuffAddonsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MyStuffAddonsViewModel_HiltModules.KeyModule.provide());
      builder.put(PhoneTrailerSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PhoneTrailerSelectionViewModel_HiltModules.KeyModule.provide());
      builder.put(PlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PlayerViewModel_HiltModules.KeyModule.provide());
      builder.put(ProfileSelectorViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ProfileSelectorViewModel_HiltModules.KeyModule.provide());
      builder.put(SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SearchViewModel_HiltModules.KeyModule.provide());
      builder.put(SeeAllViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SeeAllViewModel_HiltModules.KeyModule.provide());
      builder.put(SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SettingsViewModel_HiltModules.KeyModule.provide());
      builder.put(ShowsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ShowsViewModel_HiltModules.KeyModule.provide());
      builder.put(TrailerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TrailerViewModel_HiltModules.KeyModule.provide());
      builder.put(TvAuthBackdropViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvAuthBackdropViewModel_HiltModules.KeyModule.provide());
      builder.put(TvBillboardTrailerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvBillboardTrailerViewModel_HiltModules.KeyModule.provide());
      builder.put(TvDeepLinkViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvDeepLinkViewModel_HiltModules.KeyModule.provide());
      builder.put(TvDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvDetailViewModel_HiltModules.KeyModule.provide());
      builder.put(TvDevicesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvDevicesViewModel_HiltModules.KeyModule.provide());
      builder.put(TvPairingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvPairingViewModel_HiltModules.KeyModule.provide());
      builder.put(TvSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvSearchViewModel_HiltModules.KeyModule.provide());
      builder.put(WelcomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, WelcomeViewModel_HiltModules.KeyModule.provide());
      // Throws IllegalArgumentException if any two entries share a key.
      return builder.buildOrThrow();
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Each call gives a new builder whose parent is the retained component, not this activity
      // component, so view models do not depend on this activity instance.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Builds a new key map and a new view-model builder on each call, so the returned factory
      // always sees the full key set and can create view-model components as needed.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }
  }

  // Builder for one view-model component; both the SavedStateHandle and the ViewModelLifecycle
  // must be supplied.
  public static final class ViewModelCBuilder implements TabletApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // requireNonNull rejects a null handle at once.
      this.savedStateHandle = Objects.requireNonNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // requireNonNull rejects a null lifecycle at once.
      this.viewModelLifecycle = Objects.requireNonNull(viewModelLifecycle);
      return this;
    }

    @Override
    public TabletApp_HiltComponents.ViewModelC build() {
      // Each check throws IllegalStateException for its missing input, the handle being checked
      // first.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // One component per view-model request, holding the SavedStateHandle it was built with. Its 32
  // providers are created in the constructor but build nothing until get() is called.
  public static final class ViewModelCImpl extends TabletApp_HiltComponents.ViewModelC {
    /**
     * Read only by the InstallAddonViewModel and TrailerViewModel cases; each component carries
     * the handle of the request it was built for.
     */
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Unlike the singleton fields, none of these are wrapped in DoubleCheck, so each get()
     * constructs a fresh view model.
     */
    Provider addonManagerViewModelProvider;

    Provider adultViewModelProvider;

    Provider authViewModelProvider;

    Provider categoriesViewModelProvider;

    Provider detailViewModelProvider;

    Provider emailCodeViewModelProvider;

    Provider episodeDetailViewModelProvider;

    Provider externalPlayerViewModelProvider;

    Provider homeViewModelProvider;

    Provider installAddonViewModelProvider;

    Provider kidsLockViewModelProvider;

    Provider legalViewModelProvider;

    Provider liveTvViewModelProvider;

    Provider localeViewModelProvider;

    Provider moviesShowsProviderViewModelProvider;

    Provider myStuffAddonsViewModelProvider;

    Provider phoneTrailerSelectionViewModelProvider;

    Provider playerViewModelProvider;

    Provider profileSelectorViewModelProvider;

    Provider searchViewModelProvider;

    Provider seeAllViewModelProvider;

    Provider settingsViewModelProvider;

    Provider showsViewModelProvider;

    Provider trailerViewModelProvider;

    Provider tvAuthBackdropViewModelProvider;

    Provider tvBillboardTrailerViewModelProvider;

    Provider tvDeepLinkViewModelProvider;

    Provider tvDetailViewModelProvider;

    Provider tvDevicesViewModelProvider;

    Provider tvPairingViewModelProvider;

    Provider tvSearchViewModelProvider;

    Provider welcomeViewModelProvider;

    public ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      // Two steps assign the 32 providers, ids 0 to 24 then 25 to 31; nothing is built during
      // either.
      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Ids follow the alphabetical order of the view-model class names, which is also the order
      // of both maps.
      this.addonManagerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.adultViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.authViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.categoriesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.detailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.emailCodeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.episodeDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.externalPlayerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.installAddonViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.kidsLockViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.legalViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.liveTvViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.localeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.moviesShowsProviderViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.myStuffAddonsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.phoneTrailerSelectionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.playerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.profileSelectorViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.searchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.seeAllViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.showsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.trailerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.tvAuthBackdropViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.tvBillboardTrailerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.tvDeepLinkViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.tvDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.tvDevicesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.tvPairingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.tvSearchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.welcomeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.of();
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<androidx.lifecycle.ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.of(hiltViewModelMapMapOfClassOfObjectAndProviderOfViewModelBuilder());
    }

    /**
     * Keys come from the BindsModule lazy key names and must cover the same 32 view models as the
     * key map; values are the raw provider fields, so each lookup followed by get() builds a new
     * view model. buildOrThrow throws IllegalArgumentException on duplicate keys.
     */
    public ImmutableMap hiltViewModelMapMapOfClassOfObjectAndProviderOfViewModelBuilder() {
      ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(32);
      builder.put(AddonManagerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, addonManagerViewModelProvider);
      builder.put(AdultViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, adultViewModelProvider);
      builder.put(AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, authViewModelProvider);
      builder.put(CategoriesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, categoriesViewModelProvider);
      builder.put(DetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, detailViewModelProvider);
      builder.put(EmailCodeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, emailCodeViewModelProvider);
      builder.put(EpisodeDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, episodeDetailViewModelProvider);
      builder.put(ExternalPlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, externalPlayerViewModelProvider);
      builder.put(HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, homeViewModelProvider);
      builder.put(InstallAddonViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, installAddonViewModelProvider);
      builder.put(KidsLockViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, kidsLockViewModelProvider);
      builder.put(LegalViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, legalViewModelProvider);
      builder.put(LiveTvViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, liveTvViewModelProvider);
      builder.put(LocaleViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, localeViewModelProvider);
      builder.put(MoviesShowsProviderViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, moviesShowsProviderViewModelProvider);
      builder.put(MyStuffAddonsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, myStuffAddonsViewModelProvider);
      builder.put(PhoneTrailerSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, phoneTrailerSelectionViewModelProvider);
      builder.put(PlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, playerViewModelProvider);
      builder.put(ProfileSelectorViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, profileSelectorViewModelProvider);
      builder.put(SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, searchViewModelProvider);
      builder.put(SeeAllViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, seeAllViewModelProvider);
      builder.put(SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, settingsViewModelProvider);
      builder.put(ShowsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, showsViewModelProvider);
      builder.put(TrailerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, trailerViewModelProvider);
      builder.put(TvAuthBackdropViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, tvAuthBackdropViewModelProvider);
      builder.put(TvBillboardTrailerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, tvBillboardTrailerViewModelProvider);
      builder.put(TvDeepLinkViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, tvDeepLinkViewModelProvider);
      builder.put(TvDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, tvDetailViewModelProvider);
      builder.put(TvDevicesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, tvDevicesViewModelProvider);
      builder.put(TvPairingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, tvPairingViewModelProvider);
      builder.put(TvSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, tvSearchViewModelProvider);
      builder.put(WelcomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, welcomeViewModelProvider);
      return builder.buildOrThrow();
    }

    /**
     * Same switching scheme as the singleton's, over view-model ids 0 to 31; it can also reach
     * this component's SavedStateHandle.
     */
    public static final class SwitchingProvider<T> implements Provider {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: { // com.norteren.doevstream.feature.addons.AddonManagerViewModel
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNull(context);
            // The context is the application context from the module, checked for null just above.
            return (T) new AddonManagerViewModel(context, (AddonRepository) singletonCImpl.addonRepositoryProvider.get(), (AddonSyncRepository) singletonCImpl.addonSyncRepositoryProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get(), (AddonSyncCoordinator) singletonCImpl.addonSyncCoordinatorProvider.get());
          }

          case 1: // com.norteren.doevstream.tablet.ui.home.AdultViewModel
          return (T) new AdultViewModel((CatalogRepository) singletonCImpl.catalogRepositoryProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get(), (WatchProfileRepository) singletonCImpl.watchProfileRepositoryProvider.get());

          case 2: // com.norteren.doevstream.tablet.ui.auth.AuthViewModel
          return (T) new AuthViewModel((AuthRepository) singletonCImpl.authRepositoryProvider.get());

          case 3: // com.norteren.doevstream.feature.home.CategoriesViewModel
          return (T) new CategoriesViewModel((CatalogRepository) singletonCImpl.catalogRepositoryProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get(), (WatchProfileRepository) singletonCImpl.watchProfileRepositoryProvider.get(), (ContentRatingRepository) singletonCImpl.contentRatingRepositoryProvider.get());

          case 4: { // com.norteren.doevstream.feature.detail.DetailViewModel
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNull(context);
            // Fifteen arguments, including two Strings: the YouTube key comes first, then the TMDB
            // key. Swapping those provider fields would still compile, so the order here is the
            // only guard.
            return (T) new DetailViewModel(context, (StremioAddonService) singletonCImpl.provideStremioServiceProvider.get(), (ProfileScopedAddons) singletonCImpl.profileScopedAddonsProvider.get(), (MyListRepository) singletonCImpl.myListRepositoryProvider.get(), (Gson) singletonCImpl.provideGsonProvider.get(), (String) singletonCImpl.provideYoutubeApiKeyProvider.get(), (String) singletonCImpl.provideTmdbApiKeyProvider.get(), (MyListSyncRepository) singletonCImpl.myListSyncRepositoryProvider.get(), (AuthRepository) singletonCImpl.authRepositoryProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get(), (ContentLocalizationRepository) singletonCImpl.contentLocalizationRepositoryProvider.get(), (WatchProfileRepository) singletonCImpl.watchProfileRepositoryProvider.get(), (TraktWatchedRepository) singletonCImpl.traktWatchedRepositoryProvider.get(), (TraktRepository) singletonCImpl.traktRepositoryProvider.get(), (ContentRatingRepository) singletonCImpl.contentRatingRepositoryProvider.get());
          }

          case 5: // com.norteren.doevstream.feature.settings.EmailCodeViewModel
          return (T) new EmailCodeViewModel((AuthRepository) singletonCImpl.authRepositoryProvider.get());

          case 6: { // com.norteren.doevstream.feature.detail.EpisodeDetailViewModel
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNull(context);
            // Gets the base OkHttpClient, the same client object TraktService and LegalRepository
            // use.
            return (T) new EpisodeDetailViewModel(context, (StremioAddonService) singletonCImpl.provideStremioServiceProvider.get(), (ProfileScopedAddons) singletonCImpl.profileScopedAddonsProvider.get(), (WatchHistoryRepository) singletonCImpl.watchHistoryRepositoryProvider.get(), (OkHttpClient) singletonCImpl.provideOkHttpClientProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get(), (WatchProfileRepository) singletonCImpl.watchProfileRepositoryProvider.get(), (ContentRatingRepository) singletonCImpl.contentRatingRepositoryProvider.get());
          }

          case 7: // com.norteren.doevstream.tablet.ExternalPlayerViewModel
          // Shares the position repository, resolver and progress sync with PlayerViewModel, so
          // both players read and write through the same objects.
          return (T) new ExternalPlayerViewModel((WatchPositionRepository) singletonCImpl.watchPositionRepositoryProvider.get(), (ResumePositionResolver) singletonCImpl.resumePositionResolverProvider.get(), (WatchHistoryRepository) singletonCImpl.watchHistoryRepositoryProvider.get(), (WatchProgressSyncRepository) singletonCImpl.watchProgressSyncRepositoryProvider.get(), (TraktService) singletonCImpl.provideTraktServiceProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get(), (AuthRepository) singletonCImpl.authRepositoryProvider.get(), (TraktWatchedRepository) singletonCImpl.traktWatchedRepositoryProvider.get());

          case 8: { // com.norteren.doevstream.feature.home.HomeViewModel
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNull(context);
            // Twenty-two arguments; on a cold graph the first HomeViewModel builds much of the
            // singleton graph, including the catalog, TMDB, Trakt and Supabase chains, which later
            // view models then reuse.
            return (T) new HomeViewModel(context, (CatalogRepository) singletonCImpl.catalogRepositoryProvider.get(), (SeriesRepository) singletonCImpl.seriesRepositoryProvider.get(), (TmdbService) singletonCImpl.provideTmdbServiceProvider.get(), (WatchHistoryRepository) singletonCImpl.watchHistoryRepositoryProvider.get(), (MyListRepository) singletonCImpl.myListRepositoryProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get(), (TraktService) singletonCImpl.provideTraktServiceProvider.get(), (WatchProgressSyncRepository) singletonCImpl.watchProgressSyncRepositoryProvider.get(), (MyListSyncRepository) singletonCImpl.myListSyncRepositoryProvider.get(), (TraktLinkSyncRepository) singletonCImpl.traktLinkSyncRepositoryProvider.get(), (UserSettingsSyncRepository) singletonCImpl.userSettingsSyncRepositoryProvider.get(), (AuthRepository) singletonCImpl.authRepositoryProvider.get(), (SettingsSyncCoordinator) singletonCImpl.settingsSyncCoordinatorProvider.get(), (WatchProfileRepository) singletonCImpl.watchProfileRepositoryProvider.get(), (ContentLocalizationRepository) singletonCImpl.contentLocalizationRepositoryProvider.get(), (TraktWatchedRepository) singletonCImpl.traktWatchedRepositoryProvider.get(), (CwExclusionRepository) singletonCImpl.cwExclusionRepositoryProvider.get(), (TraktRepository) singletonCImpl.traktRepositoryProvider.get(), (ContentRatingRepository) singletonCImpl.contentRatingRepositoryProvider.get(), (PlaybackSignals) singletonCImpl.playbackSignalsProvider.get(), (TraktSyncMarks) singletonCImpl.traktSyncMarksProvider.get());
          }

          case 9: { // com.norteren.doevstream.feature.addons.InstallAddonViewModel
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNull(context);
            // Gets this component's SavedStateHandle as its second argument, next to the addon
            // repository, addon sync and preferences.
            return (T) new InstallAddonViewModel(context, viewModelCImpl.savedStateHandle, (AddonRepository) singletonCImpl.addonRepositoryProvider.get(), (AddonSyncRepository) singletonCImpl.addonSyncRepositoryProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get());
          }

          case 10: // com.norteren.doevstream.tablet.ui.profile.KidsLockViewModel
          // Needs only the account and auth repositories.
          return (T) new KidsLockViewModel((AccountRepository) singletonCImpl.accountRepositoryProvider.get(), (AuthRepository) singletonCImpl.authRepositoryProvider.get());

          case 11: // com.norteren.doevstream.feature.settings.legal.LegalViewModel
          return (T) new LegalViewModel((LegalRepository) singletonCImpl.legalRepositoryProvider.get());

          case 12: { // com.norteren.doevstream.tablet.ui.home.LiveTvViewModel
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNull(context);
            // Gets the live-channel playability checker, which is itself built from the Stremio
            // service and the Context.
            return (T) new LiveTvViewModel(context, (LiveChannelPlayability) singletonCImpl.liveChannelPlayabilityProvider.get(), (CatalogRepository) singletonCImpl.catalogRepositoryProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get(), (WatchProfileRepository) singletonCImpl.watchProfileRepositoryProvider.get());
          }

          case 13: // com.norteren.doevstream.tablet.ui.profile.LocaleViewModel
          return (T) new LocaleViewModel((ActiveProfileLanguage) singletonCImpl.activeProfileLanguageProvider.get());

          case 14: // com.norteren.doevstream.feature.home.MoviesShowsProviderViewModel
          return (T) new MoviesShowsProviderViewModel((TmdbService) singletonCImpl.provideTmdbServiceProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get(), (WatchProfileRepository) singletonCImpl.watchProfileRepositoryProvider.get(), (CatalogRepository) singletonCImpl.catalogRepositoryProvider.get(), (ContentRatingRepository) singletonCImpl.contentRatingRepositoryProvider.get());

          case 15: // com.norteren.doevstream.tablet.ui.home.MyStuffAddonsViewModel
          return (T) new MyStuffAddonsViewModel((CatalogRepository) singletonCImpl.catalogRepositoryProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get(), (WatchProfileRepository) singletonCImpl.watchProfileRepositoryProvider.get());

          case 16: // com.norteren.doevstream.feature.home.PhoneTrailerSelectionViewModel
          // Uses the core-package extractor, unlike the trailer and billboard view models.
          return (T) new PhoneTrailerSelectionViewModel((TrailerExtractor) singletonCImpl.trailerExtractorProvider.get(), (TmdbService) singletonCImpl.provideTmdbServiceProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get());

          case 17: { // com.norteren.doevstream.feature.player.PlayerViewModel
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNull(context);
            // Fourteen arguments; PlaybackSignals is the same object HomeViewModel holds, and the
            // preferred stream source repository is scoped by the shared profile provider.
            return (T) new PlayerViewModel(context, (WatchHistoryRepository) singletonCImpl.watchHistoryRepositoryProvider.get(), (WatchPositionRepository) singletonCImpl.watchPositionRepositoryProvider.get(), (ResumePositionResolver) singletonCImpl.resumePositionResolverProvider.get(), (TraktService) singletonCImpl.provideTraktServiceProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get(), (ProfileScopedAddons) singletonCImpl.profileScopedAddonsProvider.get(), (StremioAddonService) singletonCImpl.provideStremioServiceProvider.get(), (Gson) singletonCImpl.provideGsonProvider.get(), (WatchProgressSyncRepository) singletonCImpl.watchProgressSyncRepositoryProvider.get(), (AuthRepository) singletonCImpl.authRepositoryProvider.get(), (TraktWatchedRepository) singletonCImpl.traktWatchedRepositoryProvider.get(), (PlaybackSignals) singletonCImpl.playbackSignalsProvider.get(), (PreferredStreamSourceRepository) singletonCImpl.preferredStreamSourceRepositoryProvider.get());
          }

          case 18: { // com.norteren.doevstream.tablet.ui.profile.ProfileSelectorViewModel
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNull(context);
            // Receives four profile-scoped repositories plus the addon repository, all sharing the
            // one CurrentProfileProvider.
            return (T) new ProfileSelectorViewModel(context, (WatchProfileRepository) singletonCImpl.watchProfileRepositoryProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get(), (AuthRepository) singletonCImpl.authRepositoryProvider.get(), (TmdbService) singletonCImpl.provideTmdbServiceProvider.get(), (ActiveProfileLanguage) singletonCImpl.activeProfileLanguageProvider.get(), (WatchHistoryRepository) singletonCImpl.watchHistoryRepositoryProvider.get(), (MyListRepository) singletonCImpl.myListRepositoryProvider.get(), (WatchPositionRepository) singletonCImpl.watchPositionRepositoryProvider.get(), (AddonRepository) singletonCImpl.addonRepositoryProvider.get());
          }

          case 19: { // com.norteren.doevstream.feature.search.SearchViewModel
            Object companion = SearchViewModel.Companion;
            // Takes the search-history DAO straight from the accessor, the same DAO source
            // AuthRepository uses.
            return (T) new SearchViewModel((StremioAddonService) singletonCImpl.provideStremioServiceProvider.get(), (ProfileScopedAddons) singletonCImpl.profileScopedAddonsProvider.get(), singletonCImpl.searchHistoryDao(), (Gson) singletonCImpl.provideGsonProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get(), (ContentLocalizationRepository) singletonCImpl.contentLocalizationRepositoryProvider.get(), (WatchProfileRepository) singletonCImpl.watchProfileRepositoryProvider.get(), (TmdbService) singletonCImpl.provideTmdbServiceProvider.get(), (ContentRatingRepository) singletonCImpl.contentRatingRepositoryProvider.get(), (AuthRepository) singletonCImpl.authRepositoryProvider.get());
          }

          case 20: { // com.norteren.doevstream.feature.home.SeeAllViewModel
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNull(context);
            return (T) new SeeAllViewModel(context, (CatalogRepository) singletonCImpl.catalogRepositoryProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get(), (WatchProfileRepository) singletonCImpl.watchProfileRepositoryProvider.get(), (ContentRatingRepository) singletonCImpl.contentRatingRepositoryProvider.get());
          }

          case 21: { // com.norteren.doevstream.feature.settings.SettingsViewModel
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNull(context);
            // A second Context from the same module is checked on its own and passed as a later
            // argument, so the constructor receives it twice in different positions.
            Context appContext = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNull(appContext);
            return (T) new SettingsViewModel(context, (AppPreferences) singletonCImpl.appPreferencesProvider.get(), (TraktRepository) singletonCImpl.traktRepositoryProvider.get(), (TraktWatchedRepository) singletonCImpl.traktWatchedRepositoryProvider.get(), (UserSettingsSyncRepository) singletonCImpl.userSettingsSyncRepositoryProvider.get(), (AuthRepository) singletonCImpl.authRepositoryProvider.get(), (SettingsSyncCoordinator) singletonCImpl.settingsSyncCoordinatorProvider.get(), (DeviceRepository) singletonCImpl.deviceRepositoryProvider.get(), appContext, (WatchProfileRepository) singletonCImpl.watchProfileRepositoryProvider.get());
          }

          case 22: { // com.norteren.doevstream.feature.home.ShowsViewModel
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNull(context);
            return (T) new ShowsViewModel(context, (SeriesRepository) singletonCImpl.seriesRepositoryProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get(), (WatchProfileRepository) singletonCImpl.watchProfileRepositoryProvider.get(), (ContentRatingRepository) singletonCImpl.contentRatingRepositoryProvider.get());
          }

          case 23: { // com.norteren.doevstream.feature.detail.TrailerViewModel
            // Dependencies are fetched into locals in a fixed order before the constructor call;
            // the extractor here is the detail-package one.
            com.norteren.doevstream.feature.detail.trailer.TrailerExtractor extractor = (com.norteren.doevstream.feature.detail.trailer.TrailerExtractor) singletonCImpl.trailerExtractorProvider2.get();
            TrailerFailureRepository failureRepository = (TrailerFailureRepository) singletonCImpl.trailerFailureRepositoryProvider.get();
            AppPreferences preferences = (AppPreferences) singletonCImpl.appPreferencesProvider.get();
            WatchProfileRepository profileRepository = (WatchProfileRepository) singletonCImpl.watchProfileRepositoryProvider.get();
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNull(context);
            // The SavedStateHandle goes first and the Context last, matching the constructor's
            // order.
            return (T) new TrailerViewModel(viewModelCImpl.savedStateHandle, extractor, failureRepository, preferences, profileRepository, context);
          }

          case 24: // com.norteren.doevstream.tablet.ui.auth.TvAuthBackdropViewModel
          return (T) new TvAuthBackdropViewModel((TmdbService) singletonCImpl.provideTmdbServiceProvider.get(), (ActiveProfileLanguage) singletonCImpl.activeProfileLanguageProvider.get());

          case 25: // com.norteren.doevstream.tablet.ui.home.TvBillboardTrailerViewModel
          // Shares the tablet-package extractor with TvDetailViewModel.
          return (T) new TvBillboardTrailerViewModel((com.norteren.doevstream.tablet.trailer.TrailerExtractor) singletonCImpl.trailerExtractorProvider3.get(), (TmdbService) singletonCImpl.provideTmdbServiceProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get());

          case 26: // com.norteren.doevstream.tablet.util.TvDeepLinkViewModel
          return (T) new TvDeepLinkViewModel((TvDeepLinkCoordinator) singletonCImpl.tvDeepLinkCoordinatorProvider.get());

          case 27: // com.norteren.doevstream.tablet.ui.TvDetailViewModel
          // Seventeen arguments; like TrailerViewModel it gets the trailer failure repository, but
          // with the tablet extractor instead of the detail one.
          return (T) new TvDetailViewModel((ProfileScopedAddons) singletonCImpl.profileScopedAddonsProvider.get(), (ResumePositionResolver) singletonCImpl.resumePositionResolverProvider.get(), (WatchHistoryRepository) singletonCImpl.watchHistoryRepositoryProvider.get(), (MyListRepository) singletonCImpl.myListRepositoryProvider.get(), (StremioAddonService) singletonCImpl.provideStremioServiceProvider.get(), (TmdbService) singletonCImpl.provideTmdbServiceProvider.get(), (Gson) singletonCImpl.provideGsonProvider.get(), (TraktRepository) singletonCImpl.traktRepositoryProvider.get(), (TraktWatchedRepository) singletonCImpl.traktWatchedRepositoryProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get(), (com.norteren.doevstream.tablet.trailer.TrailerExtractor) singletonCImpl.trailerExtractorProvider3.get(), (MyListSyncRepository) singletonCImpl.myListSyncRepositoryProvider.get(), (AuthRepository) singletonCImpl.authRepositoryProvider.get(), (ActiveProfileLanguage) singletonCImpl.activeProfileLanguageProvider.get(), (TrailerFailureRepository) singletonCImpl.trailerFailureRepositoryProvider.get(), (WatchProfileRepository) singletonCImpl.watchProfileRepositoryProvider.get(), (ContentRatingRepository) singletonCImpl.contentRatingRepositoryProvider.get());

          case 28: { // com.norteren.doevstream.tablet.ui.account.TvDevicesViewModel
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNull(context);
            // Shares the device repository with SettingsViewModel.
            return (T) new TvDevicesViewModel(context, (DeviceRepository) singletonCImpl.deviceRepositoryProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get(), (AuthRepository) singletonCImpl.authRepositoryProvider.get());
          }

          case 29: { // com.norteren.doevstream.tablet.ui.auth.TvPairingViewModel
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNull(context);
            // Needs only the Context and the pairing repository.
            return (T) new TvPairingViewModel(context, (DevicePairingRepository) singletonCImpl.devicePairingRepositoryProvider.get());
          }

          case 30: { // com.norteren.doevstream.tablet.ui.search.TvSearchViewModel
            Object companion = TvSearchViewModel.Companion;
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNull(context);
            // Mirrors SearchViewModel's dependencies without the search-history DAO and auth, and
            // adds the Context.
            return (T) new TvSearchViewModel(context, (StremioAddonService) singletonCImpl.provideStremioServiceProvider.get(), (ProfileScopedAddons) singletonCImpl.profileScopedAddonsProvider.get(), (Gson) singletonCImpl.provideGsonProvider.get(), (ContentLocalizationRepository) singletonCImpl.contentLocalizationRepositoryProvider.get(), (AppPreferences) singletonCImpl.appPreferencesProvider.get(), (WatchProfileRepository) singletonCImpl.watchProfileRepositoryProvider.get(), (TmdbService) singletonCImpl.provideTmdbServiceProvider.get(), (ContentRatingRepository) singletonCImpl.contentRatingRepositoryProvider.get());
          }

          case 31: { // com.norteren.doevstream.feature.settings.WelcomeViewModel
            AppPreferences preferences = (AppPreferences) singletonCImpl.appPreferencesProvider.get();
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
            Preconditions.checkNotNull(context);
            // Preferences are fetched before the Context check, so the preferences object already
            // exists even if the check throws.
            return (T) new WelcomeViewModel(preferences, context);
          }

          // Reached only by an id outside 0 to 31, which neither initialize step assigns.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
