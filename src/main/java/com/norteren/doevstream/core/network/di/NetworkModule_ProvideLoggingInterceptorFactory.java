/*
 * Exposes NetworkModule.provideLoggingInterceptor as a Provider of HttpLoggingInterceptor. The
 * interceptor takes no inputs, so the factory has no fields. create() always returns the single
 * instance held in InstanceHolder.
 */
package com.norteren.doevstream.core.network.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideLoggingInterceptorFactory implements Provider {
  @Override
  public HttpLoggingInterceptor get() {
    return provideLoggingInterceptor();
  }

  public static NetworkModule_ProvideLoggingInterceptorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HttpLoggingInterceptor provideLoggingInterceptor() {
    // Each get() calls the module again. Whether the same interceptor is reused depends on the
    // module, not on this factory.
    HttpLoggingInterceptor logging = NetworkModule.INSTANCE.provideLoggingInterceptor();
    // A null interceptor throws a NullPointerException here instead of being passed into client
    // builders later.
    Preconditions.checkNotNullFromProvides(logging);
    return logging;
  }

  public static final class InstanceHolder {
    static final NetworkModule_ProvideLoggingInterceptorFactory INSTANCE = new NetworkModule_ProvideLoggingInterceptorFactory();

    private InstanceHolder() {
    }
  }
}
