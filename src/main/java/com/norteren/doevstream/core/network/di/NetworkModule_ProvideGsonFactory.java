package com.norteren.doevstream.core.network.di;

import com.google.gson.Gson;

import unnamed.CommonHelpers;
import unnamed.InstanceProvider;

public final class NetworkModule_ProvideGsonFactory implements InstanceProvider {
  @Override
  public Gson get() {
    return provideGson();
  }

  public static NetworkModule_ProvideGsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson provideGson() {
    Gson gson = NetworkModule.INSTANCE.provideGson();
    // Null output from the module is rejected here rather than later at a service builder.
    CommonHelpers.checkNotNullFromProvides(gson);
    return gson;
  }

  public static final class InstanceHolder {
    static final NetworkModule_ProvideGsonFactory INSTANCE = new NetworkModule_ProvideGsonFactory();

    private InstanceHolder() {
    }
  }
}
