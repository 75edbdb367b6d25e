/*
 * Provides an OkHttpClient built by NetworkModule.provideOkHttpClient from an
 * HttpLoggingInterceptor. Unlike the factories that take no arguments, this one holds a provider
 * for the interceptor, and create() returns a new factory per call.
 */
package com.norteren.doevstream.core.network.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Provider {
  private final Provider loggingProvider;

  private NetworkModule_ProvideOkHttpClientFactory(
      Provider loggingProvider) {
    this.loggingProvider = loggingProvider;
  }

  @Override
  public OkHttpClient get() {
    // The interceptor provider is resolved first and cast from the raw Provider type. The module
    // then builds the client on every get().
    return provideOkHttpClient((HttpLoggingInterceptor) loggingProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider loggingProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(loggingProvider);
  }

  public static OkHttpClient provideOkHttpClient(HttpLoggingInterceptor logging) {
    OkHttpClient client = NetworkModule.INSTANCE.provideOkHttpClient(logging);
    // A null client from the module raises a NullPointerException here.
    Preconditions.checkNotNullFromProvides(client);
    return client;
  }
}
