/*
 * Builds AddonRepository instances for Dagger from four providers: AddonDao, StremioAddonService,
 * Gson and CurrentProfileProvider. create stores the providers; each get call asks every one of
 * them for a value, casts it and passes the four to newInstance, which calls the repository
 * constructor in that order.
 */
package com.norteren.doevstream.feature.addons;

import com.norteren.doevstream.core.database.dao.AddonDao;
import com.norteren.doevstream.core.database.profile.CurrentProfileProvider;
import com.norteren.doevstream.core.network.api.StremioAddonService;
import com.google.gson.Gson;

import dagger.internal.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AddonRepository_Factory implements Provider {
    private final Provider daoProvider;

    private final Provider serviceProvider;

    private final Provider gsonProvider;

    private final Provider currentProfileProvider;

    // Reachable only through create, which passes its arguments in the same order they are stored
    // here.
    private AddonRepository_Factory(Provider daoProvider,
            Provider serviceProvider, Provider gsonProvider,
            Provider currentProfileProvider) {
        this.daoProvider = daoProvider;
        this.serviceProvider = serviceProvider;
        this.gsonProvider = gsonProvider;
        this.currentProfileProvider = currentProfileProvider;
    }

    @Override
    public AddonRepository get() {
        // The providers are consulted on every call and newInstance always constructs, so each get
        // returns a new AddonRepository; a provider yielding the wrong type throws
        // ClassCastException at its cast.
        return newInstance((AddonDao) daoProvider.get(), (StremioAddonService) serviceProvider.get(),
                (Gson) gsonProvider.get(), (CurrentProfileProvider) currentProfileProvider.get());
    }

    public static AddonRepository_Factory create(Provider daoProvider,
            Provider serviceProvider, Provider gsonProvider,
            Provider currentProfileProvider) {
        return new AddonRepository_Factory(daoProvider, serviceProvider, gsonProvider,
                currentProfileProvider);
    }

    public static AddonRepository newInstance(AddonDao dao,
            StremioAddonService service, Gson gson,
            CurrentProfileProvider currentProfile) {
        return new AddonRepository(dao, service, gson, currentProfile);
    }
}
