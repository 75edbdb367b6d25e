package com.norteren.doevstream.core.network.di;

import unnamed.CommonHelpers;
import unnamed.InstanceProvider;
import unnamed.LoggingInterceptor;
import unnamed.NetworkClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements InstanceProvider {
  private final InstanceProvider loggingProvider;

  private NetworkModule_ProvideOkHttpClientFactory(
      InstanceProvider loggingProvider) {
    this.loggingProvider = loggingProvider;
  }

  @Override
  public NetworkClient get() {
    // The interceptor is resolved on each call, so client reuse depends only on how this factory
    // is scoped.
    return provideOkHttpClient((LoggingInterceptor) loggingProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      InstanceProvider loggingProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(loggingProvider);
  }

  public static NetworkClient provideOkHttpClient(LoggingInterceptor logging) {
    NetworkClient client = NetworkModule.INSTANCE.provideOkHttpClient(logging);
    // Rejects a null client from the module before any service uses it.
    CommonHelpers.checkNotNullFromProvides(client);
    return client;
  }
}
