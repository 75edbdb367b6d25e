/*
 * Provides the OkHttpClient used for Stremio traffic by passing a base OkHttpClient to
 * NetworkModule.provideStremioOkHttpClient. The base client comes from the wrapped provider, and
 * create() builds a new factory around that provider each time.
 */
package com.norteren.doevstream.core.network.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideStremioOkHttpClientFactory implements Provider {
  private final Provider clientProvider;

  private NetworkModule_ProvideStremioOkHttpClientFactory(Provider clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public OkHttpClient get() {
    // The Stremio client is derived from another OkHttpClient, so that provider must resolve
    // before this one.
    return provideStremioOkHttpClient((OkHttpClient) clientProvider.get());
  }

  public static NetworkModule_ProvideStremioOkHttpClientFactory create(
      Provider clientProvider) {
    return new NetworkModule_ProvideStremioOkHttpClientFactory(clientProvider);
  }

  public static OkHttpClient provideStremioOkHttpClient(OkHttpClient client) {
    // The module receives the base client as its only input. Any settings on the returned client
    // beyond that base are the module's concern.
    OkHttpClient stremioClient = NetworkModule.INSTANCE.provideStremioOkHttpClient(client);
    // A null client from the module throws a NullPointerException here.
    Preconditions.checkNotNullFromProvides(stremioClient);
    return stremioClient;
  }
}
