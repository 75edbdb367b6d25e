/*
 * Builds AddonManagerViewModel instances for Dagger from five providers: application Context,
 * AddonRepository, AddonSyncRepository, AppPreferences and AddonSyncCoordinator. create stores the
 * providers, and each get call pulls one value from every provider, casts it to the matching
 * parameter type and passes all five to newInstance. newInstance calls the view model constructor
 * in that same order, and can also be called directly with ready-made dependencies.
 */
package com.norteren.doevstream.feature.addons;

import android.content.Context;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.supabase.AddonSyncRepository;

import dagger.internal.Provider;

/**
 * The providers are raw types, so storing them and casting their results would otherwise raise
 * unchecked and rawtypes warnings.
 */
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AddonManagerViewModel_Factory implements Provider {
    private final Provider appContextProvider;

    private final Provider repositoryProvider;

    private final Provider syncRepoProvider;

    private final Provider appPreferencesProvider;

    private final Provider syncCoordinatorProvider;

    // Private, so factories come only from create; the arguments are stored without null checks,
    // so a null provider fails only when get runs.
    private AddonManagerViewModel_Factory(Provider appContextProvider,
            Provider repositoryProvider, Provider syncRepoProvider,
            Provider appPreferencesProvider,
            Provider syncCoordinatorProvider) {
        this.appContextProvider = appContextProvider;
        this.repositoryProvider = repositoryProvider;
        this.syncRepoProvider = syncRepoProvider;
        this.appPreferencesProvider = appPreferencesProvider;
        this.syncCoordinatorProvider = syncCoordinatorProvider;
    }

    @Override
    public AddonManagerViewModel get() {
        // Every call asks each provider again and builds a new view model, so any sharing of
        // dependencies depends on how those providers are scoped; a provider that returns the
        // wrong type fails here with ClassCastException.
        return newInstance((Context) appContextProvider.get(), (AddonRepository) repositoryProvider.get(),
                (AddonSyncRepository) syncRepoProvider.get(), (AppPreferences) appPreferencesProvider.get(),
                (AddonSyncCoordinator) syncCoordinatorProvider.get());
    }

    public static AddonManagerViewModel_Factory create(Provider appContextProvider,
            Provider repositoryProvider, Provider syncRepoProvider,
            Provider appPreferencesProvider,
            Provider syncCoordinatorProvider) {
        return new AddonManagerViewModel_Factory(appContextProvider, repositoryProvider,
                syncRepoProvider, appPreferencesProvider, syncCoordinatorProvider);
    }

    public static AddonManagerViewModel newInstance(Context appContext,
            AddonRepository repository, AddonSyncRepository syncRepo,
            AppPreferences appPreferences, AddonSyncCoordinator syncCoordinator) {
        return new AddonManagerViewModel(appContext, repository, syncRepo, appPreferences, syncCoordinator);
    }
}
