/*
 * Writes five dependencies into TabletApp's fields. create stores one provider per dependency, and
 * injectMembers pulls a value from each provider in a fixed order and hands it to a static setter.
 * The setters can also be called on their own to set a single field.
 */
package com.norteren.doevstream.tablet;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.network.NetworkConnectivityMonitor;
import com.norteren.doevstream.core.supabase.SyncQueueRepository;
import com.norteren.doevstream.feature.settings.TraktRepository;

import io.github.jan.supabase.SupabaseClient;
import dagger.internal.Provider;
import dagger.MembersInjector;

public final class TabletApp_MembersInjector implements MembersInjector<TabletApp> {
    private final Provider<SupabaseClient> supabaseProvider;
    private final Provider<SyncQueueRepository> syncQueueProvider;
    private final Provider<NetworkConnectivityMonitor> networkMonitorProvider;
    private final Provider<TraktRepository> traktRepositoryProvider;
    private final Provider<AppPreferences> appPreferencesProvider;

    /**
     * Private, so instances come only from create, which passes the providers through unchanged.
     */
    private TabletApp_MembersInjector(Provider<SupabaseClient> supabaseProvider,
            Provider<SyncQueueRepository> syncQueueProvider,
            Provider<NetworkConnectivityMonitor> networkMonitorProvider,
            Provider<TraktRepository> traktRepositoryProvider,
            Provider<AppPreferences> appPreferencesProvider) {
        this.supabaseProvider = supabaseProvider;
        this.syncQueueProvider = syncQueueProvider;
        this.networkMonitorProvider = networkMonitorProvider;
        this.traktRepositoryProvider = traktRepositoryProvider;
        this.appPreferencesProvider = appPreferencesProvider;
    }

    /**
     * Calls get() once per provider on every injection; whether that yields a shared or a fresh
     * object depends on how each binding is scoped, not on this class. Fields are set in
     * declaration order, so a provider that throws leaves the later fields unset.
     */
    @Override
    public void injectMembers(TabletApp instance) {
        injectSupabase(instance, supabaseProvider.get());
        injectSyncQueue(instance, syncQueueProvider.get());
        injectNetworkMonitor(instance, networkMonitorProvider.get());
        injectTraktRepository(instance, traktRepositoryProvider.get());
        injectAppPreferences(instance, appPreferencesProvider.get());
    }

    public static MembersInjector<TabletApp> create(Provider<SupabaseClient> supabaseProvider,
            Provider<SyncQueueRepository> syncQueueProvider,
            Provider<NetworkConnectivityMonitor> networkMonitorProvider,
            Provider<TraktRepository> traktRepositoryProvider,
            Provider<AppPreferences> appPreferencesProvider) {
        return new TabletApp_MembersInjector(supabaseProvider, syncQueueProvider, networkMonitorProvider, traktRepositoryProvider, appPreferencesProvider);
    }

    /**
     * Assigns the field directly, so TabletApp's field must be visible from this package; the same
     * holds for the four setters below.
     */
    public static void injectSupabase(TabletApp instance, SupabaseClient supabase) {
        instance.supabase = supabase;
    }

    public static void injectSyncQueue(TabletApp instance, SyncQueueRepository syncQueue) {
        instance.syncQueue = syncQueue;
    }

    public static void injectNetworkMonitor(TabletApp instance, NetworkConnectivityMonitor networkMonitor) {
        instance.networkMonitor = networkMonitor;
    }

    public static void injectTraktRepository(TabletApp instance, TraktRepository traktRepository) {
        instance.traktRepository = traktRepository;
    }

    public static void injectAppPreferences(TabletApp instance, AppPreferences appPreferences) {
        instance.appPreferences = appPreferences;
    }
}
