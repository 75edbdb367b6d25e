/*
 * Builds InstallAddonViewModel instances for Dagger from five providers: application Context,
 * SavedStateHandle, AddonRepository, AddonSyncRepository and AppPreferences. create stores them;
 * get pulls one value from each, casts it and forwards all five to newInstance, which calls the
 * view model constructor in that same order.
 */
package com.norteren.doevstream.feature.addons;

import android.content.Context;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.supabase.AddonSyncRepository;

import dagger.internal.Provider;
import androidx.lifecycle.SavedStateHandle;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class InstallAddonViewModel_Factory implements Provider {
    private final Provider appContextProvider;

    // Supplies the SavedStateHandle, so each view model built by get receives whatever handle this
    // provider returns at that moment.
    private final Provider savedStateHandleProvider;

    private final Provider repositoryProvider;

    private final Provider syncRepoProvider;

    private final Provider appPreferencesProvider;

    // Only create calls this constructor, passing the providers in the order they are stored.
    private InstallAddonViewModel_Factory(Provider appContextProvider,
            Provider savedStateHandleProvider, Provider repositoryProvider,
            Provider syncRepoProvider,
            Provider appPreferencesProvider) {
        this.appContextProvider = appContextProvider;
        this.savedStateHandleProvider = savedStateHandleProvider;
        this.repositoryProvider = repositoryProvider;
        this.syncRepoProvider = syncRepoProvider;
        this.appPreferencesProvider = appPreferencesProvider;
    }

    @Override
    public InstallAddonViewModel get() {
        // The casts cannot be checked at compile time because the providers are raw; a mismatched
        // provider fails here with ClassCastException, and every call returns a new view model.
        return newInstance((Context) appContextProvider.get(), (SavedStateHandle) savedStateHandleProvider.get(),
                (AddonRepository) repositoryProvider.get(), (AddonSyncRepository) syncRepoProvider.get(),
                (AppPreferences) appPreferencesProvider.get());
    }

    public static InstallAddonViewModel_Factory create(Provider appContextProvider,
            Provider savedStateHandleProvider, Provider repositoryProvider,
            Provider syncRepoProvider,
            Provider appPreferencesProvider) {
        return new InstallAddonViewModel_Factory(appContextProvider, savedStateHandleProvider,
                repositoryProvider, syncRepoProvider, appPreferencesProvider);
    }

    public static InstallAddonViewModel newInstance(Context appContext,
            SavedStateHandle savedStateHandle, AddonRepository repository, AddonSyncRepository syncRepo,
            AppPreferences appPreferences) {
        return new InstallAddonViewModel(appContext, savedStateHandle, repository, syncRepo, appPreferences);
    }
}
