/*
 * Provides the OkHttpClient for TmdbService by passing an HttpLoggingInterceptor and an API key
 * string to NetworkModule.provideTmdbOkHttpClient. The key provider is supplied to create() and is
 * expected to yield a String, for example the one built by ApiKeysModule_ProvideTmdbApiKeyFactory.
 */
package com.norteren.doevstream.core.network.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideTmdbOkHttpClientFactory implements Provider {
  private final Provider loggingProvider;

  private final Provider apiKeyProvider;

  private NetworkModule_ProvideTmdbOkHttpClientFactory(
      Provider loggingProvider, Provider apiKeyProvider) {
    this.loggingProvider = loggingProvider;
    this.apiKeyProvider = apiKeyProvider;
  }

  @Override
  public OkHttpClient get() {
    // The interceptor is resolved before the key. If apiKeyProvider returns a non-String object,
    // the cast throws ClassCastException before the module is called.
    return provideTmdbOkHttpClient((HttpLoggingInterceptor) loggingProvider.get(),
        (String) apiKeyProvider.get());
  }

  public static NetworkModule_ProvideTmdbOkHttpClientFactory create(
      Provider loggingProvider, Provider apiKeyProvider) {
    return new NetworkModule_ProvideTmdbOkHttpClientFactory(loggingProvider, apiKeyProvider);
  }

  public static OkHttpClient provideTmdbOkHttpClient(HttpLoggingInterceptor logging, String apiKey) {
    OkHttpClient client = NetworkModule.INSTANCE.provideTmdbOkHttpClient(logging, apiKey);
    // A null client throws a NullPointerException here.
    Preconditions.checkNotNullFromProvides(client);
    return client;
  }
}
