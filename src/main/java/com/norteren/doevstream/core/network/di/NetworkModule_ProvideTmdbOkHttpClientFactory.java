package com.norteren.doevstream.core.network.di;

import unnamed.CommonHelpers;
import unnamed.InstanceProvider;
import unnamed.LoggingInterceptor;
import unnamed.NetworkClient;

public final class NetworkModule_ProvideTmdbOkHttpClientFactory implements InstanceProvider {
  private final InstanceProvider loggingProvider;

  private final InstanceProvider apiKeyProvider;

  private NetworkModule_ProvideTmdbOkHttpClientFactory(
      InstanceProvider loggingProvider, InstanceProvider apiKeyProvider) {
    this.loggingProvider = loggingProvider;
    this.apiKeyProvider = apiKeyProvider;
  }

  @Override
  public NetworkClient get() {
    // The client depends on both the interceptor and the API key string; the key comes from a
    // separate provider, which gives that key binding its own null check.
    return provideTmdbOkHttpClient((LoggingInterceptor) loggingProvider.get(),
        (String) apiKeyProvider.get());
  }

  public static NetworkModule_ProvideTmdbOkHttpClientFactory create(
      InstanceProvider loggingProvider, InstanceProvider apiKeyProvider) {
    return new NetworkModule_ProvideTmdbOkHttpClientFactory(loggingProvider, apiKeyProvider);
  }

  public static NetworkClient provideTmdbOkHttpClient(LoggingInterceptor logging, String apiKey) {
    NetworkClient client = NetworkModule.INSTANCE.provideTmdbOkHttpClient(logging, apiKey);
    // Rejects a null TMDB client before a service is built on it.
    CommonHelpers.checkNotNullFromProvides(client);
    return client;
  }
}
