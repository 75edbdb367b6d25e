/*
 * Provides TmdbService by passing an OkHttpClient and a Gson to NetworkModule.provideTmdbService.
 * The client's configuration comes entirely from whatever provider was passed to create() as
 * clientProvider. The factory resolves the inputs, delegates to the module, and null-checks the
 * result.
 */
package com.norteren.doevstream.core.network.di;

import com.norteren.doevstream.core.network.api.TmdbService;
import com.google.gson.Gson;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideTmdbServiceFactory implements Provider {
  private final Provider clientProvider;

  private final Provider gsonProvider;

  private NetworkModule_ProvideTmdbServiceFactory(Provider clientProvider,
      Provider gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public TmdbService get() {
    // Both dependencies are resolved on every get(), client first, then Gson. Each call produces a
    // new result from the module method.
    return provideTmdbService((OkHttpClient) clientProvider.get(), (Gson) gsonProvider.get());
  }

  public static NetworkModule_ProvideTmdbServiceFactory create(
      Provider clientProvider, Provider gsonProvider) {
    return new NetworkModule_ProvideTmdbServiceFactory(clientProvider, gsonProvider);
  }

  public static TmdbService provideTmdbService(OkHttpClient client, Gson gson) {
    TmdbService service = NetworkModule.INSTANCE.provideTmdbService(client, gson);
    // A null service throws a NullPointerException here, so ContentLocalizationRepository and
    // ContentRatingRepository never receive null through their factories.
    Preconditions.checkNotNullFromProvides(service);
    return service;
  }
}
