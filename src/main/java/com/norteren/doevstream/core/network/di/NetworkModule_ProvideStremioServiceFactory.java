/*
 * Provides a StremioAddonService by combining an OkHttpClient and a Gson through
 * NetworkModule.provideStremioService. Which OkHttpClient arrives is decided by whoever supplies
 * clientProvider to create(). This factory does no more than resolve the two dependencies and
 * null-check the result.
 */
package com.norteren.doevstream.core.network.di;

import com.norteren.doevstream.core.network.api.StremioAddonService;
import com.google.gson.Gson;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideStremioServiceFactory implements Provider {
  private final Provider clientProvider;

  private final Provider gsonProvider;

  private NetworkModule_ProvideStremioServiceFactory(Provider clientProvider,
      Provider gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public StremioAddonService get() {
    // The client provider is queried before the Gson provider, and each call asks the module for a
    // service again.
    return provideStremioService((OkHttpClient) clientProvider.get(), (Gson) gsonProvider.get());
  }

  public static NetworkModule_ProvideStremioServiceFactory create(
      Provider clientProvider, Provider gsonProvider) {
    return new NetworkModule_ProvideStremioServiceFactory(clientProvider, gsonProvider);
  }

  public static StremioAddonService provideStremioService(OkHttpClient client, Gson gson) {
    StremioAddonService service = NetworkModule.INSTANCE.provideStremioService(client, gson);
    // A null service from the module fails here with a NullPointerException instead of surfacing
    // at the first API call.
    Preconditions.checkNotNullFromProvides(service);
    return service;
  }
}
