/*
 * Builds TraktRepository instances for Dagger from seven providers, two of which supply plain
 * strings for the client id and secret. Each get call reads every provider once, in constructor
 * order, casts the values and passes them to newInstance. That means each call constructs a new
 * repository.
 */
package com.norteren.doevstream.feature.settings;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.network.api.TraktService;
import com.norteren.doevstream.core.network.interceptor.TraktAuthInterceptor;
import com.norteren.doevstream.core.supabase.AuthRepository;
import com.norteren.doevstream.core.supabase.TraktLinkSyncRepository;

import dagger.internal.Provider;

public final class TraktRepository_Factory implements Provider {
  private final Provider serviceProvider;

  private final Provider prefsProvider;

  private final Provider authInterceptorProvider;

  private final Provider traktSyncRepoProvider;

  private final Provider authRepoProvider;

  /**
   * clientIdProvider and clientSecretProvider both yield String, so argument order alone keeps
   * them apart in create, the constructor and get; swapping them still compiles.
   */
  private final Provider clientIdProvider;

  private final Provider clientSecretProvider;

  /**
   * Private, so construction goes through create; the seven providers are stored as given, with no
   * null checks.
   */
  private TraktRepository_Factory(Provider serviceProvider,
      Provider prefsProvider,
      Provider authInterceptorProvider,
      Provider traktSyncRepoProvider,
      Provider authRepoProvider, Provider clientIdProvider,
      Provider clientSecretProvider) {
    this.serviceProvider = serviceProvider;
    this.prefsProvider = prefsProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.traktSyncRepoProvider = traktSyncRepoProvider;
    this.authRepoProvider = authRepoProvider;
    this.clientIdProvider = clientIdProvider;
    this.clientSecretProvider = clientSecretProvider;
  }

  @Override
  public TraktRepository get() {
    // A provider yielding the wrong type fails here with ClassCastException, while a null id or
    // secret passes the cast unchanged.
    return newInstance((TraktService) serviceProvider.get(), (AppPreferences) prefsProvider.get(), (TraktAuthInterceptor) authInterceptorProvider.get(), (TraktLinkSyncRepository) traktSyncRepoProvider.get(), (AuthRepository) authRepoProvider.get(), (String) clientIdProvider.get(), (String) clientSecretProvider.get());
  }

  public static TraktRepository_Factory create(Provider serviceProvider,
      Provider prefsProvider,
      Provider authInterceptorProvider,
      Provider traktSyncRepoProvider,
      Provider authRepoProvider, Provider clientIdProvider,
      Provider clientSecretProvider) {
    return new TraktRepository_Factory(serviceProvider, prefsProvider, authInterceptorProvider, traktSyncRepoProvider, authRepoProvider, clientIdProvider, clientSecretProvider);
  }

  /**
   * Needs no providers: the given dependencies go straight to the constructor in the same order
   * get uses.
   */
  public static TraktRepository newInstance(TraktService service, AppPreferences prefs,
      TraktAuthInterceptor authInterceptor, TraktLinkSyncRepository traktSyncRepo,
      AuthRepository authRepo, String clientId, String clientSecret) {
    return new TraktRepository(service, prefs, authInterceptor, traktSyncRepo, authRepo, clientId, clientSecret);
  }
}
