/*
 * Builds AddonSyncCoordinator instances for Dagger from six providers: AddonRepository,
 * AddonSyncRepository, AuthRepository, AppPreferences, SyncQueueRepository and
 * NetworkConnectivityMonitor. create keeps the providers, get pulls one value from each, and
 * newInstance calls the coordinator constructor with them in that order. newInstance can also be
 * called directly with ready-made dependencies.
 */
package com.norteren.doevstream.feature.addons;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.network.NetworkConnectivityMonitor;
import com.norteren.doevstream.core.supabase.AddonSyncRepository;
import com.norteren.doevstream.core.supabase.AuthRepository;
import com.norteren.doevstream.core.supabase.SyncQueueRepository;

import dagger.internal.Provider;

/**
 * Raw Provider fields and the casts on their results would otherwise raise unchecked and rawtypes
 * warnings.
 */
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AddonSyncCoordinator_Factory implements Provider {
    private final Provider repositoryProvider;

    private final Provider syncRepoProvider;

    private final Provider authRepoProvider;

    private final Provider appPreferencesProvider;

    private final Provider syncQueueProvider;

    private final Provider networkMonitorProvider;

    // Private, so create is the only way to obtain a factory; the six arguments are stored without
    // null checks, so a null provider only fails once get runs.
    private AddonSyncCoordinator_Factory(Provider repositoryProvider,
            Provider syncRepoProvider, Provider authRepoProvider,
            Provider appPreferencesProvider,
            Provider syncQueueProvider,
            Provider networkMonitorProvider) {
        this.repositoryProvider = repositoryProvider;
        this.syncRepoProvider = syncRepoProvider;
        this.authRepoProvider = authRepoProvider;
        this.appPreferencesProvider = appPreferencesProvider;
        this.syncQueueProvider = syncQueueProvider;
        this.networkMonitorProvider = networkMonitorProvider;
    }

    @Override
    public AddonSyncCoordinator get() {
        // A fresh coordinator is built on every call and each provider is asked again, so whether
        // it shares an AddonRepository or AppPreferences with other consumers depends on how those
        // providers are scoped. A provider returning the wrong type fails here with
        // ClassCastException.
        return newInstance((AddonRepository) repositoryProvider.get(), (AddonSyncRepository) syncRepoProvider.get(),
                (AuthRepository) authRepoProvider.get(), (AppPreferences) appPreferencesProvider.get(),
                (SyncQueueRepository) syncQueueProvider.get(),
                (NetworkConnectivityMonitor) networkMonitorProvider.get());
    }

    public static AddonSyncCoordinator_Factory create(Provider repositoryProvider,
            Provider syncRepoProvider, Provider authRepoProvider,
            Provider appPreferencesProvider,
            Provider syncQueueProvider,
            Provider networkMonitorProvider) {
        return new AddonSyncCoordinator_Factory(repositoryProvider, syncRepoProvider,
                authRepoProvider, appPreferencesProvider, syncQueueProvider, networkMonitorProvider);
    }

    public static AddonSyncCoordinator newInstance(AddonRepository repository,
            AddonSyncRepository syncRepo, AuthRepository authRepo, AppPreferences appPreferences,
            SyncQueueRepository syncQueue, NetworkConnectivityMonitor networkMonitor) {
        return new AddonSyncCoordinator(repository, syncRepo, authRepo, appPreferences, syncQueue,
                networkMonitor);
    }
}
