package com.norteren.doevstream.core.network.di;

import unnamed.CommonHelpers;
import unnamed.InstanceProvider;
import unnamed.LoggingInterceptor;

public final class NetworkModule_ProvideLoggingInterceptorFactory implements InstanceProvider {
  @Override
  public LoggingInterceptor get() {
    return provideLoggingInterceptor();
  }

  public static NetworkModule_ProvideLoggingInterceptorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LoggingInterceptor provideLoggingInterceptor() {
    LoggingInterceptor logging = NetworkModule.INSTANCE.provideLoggingInterceptor();
    // Stops a null interceptor from being passed into the client factories that take it.
    CommonHelpers.checkNotNullFromProvides(logging);
    return logging;
  }

  public static final class InstanceHolder {
    static final NetworkModule_ProvideLoggingInterceptorFactory INSTANCE = new NetworkModule_ProvideLoggingInterceptorFactory();

    private InstanceHolder() {
    }
  }
}
