/*
 * Exposes NetworkModule.provideGson as a Provider of Gson. get() asks the module singleton on
 * every call, so any reuse of one Gson depends on that module method. create() returns one shared,
 * lazily built factory.
 */
package com.norteren.doevstream.core.network.di;

import com.google.gson.Gson;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideGsonFactory implements Provider {
  @Override
  public Gson get() {
    return provideGson();
  }

  public static NetworkModule_ProvideGsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson provideGson() {
    Gson gson = NetworkModule.INSTANCE.provideGson();
    // Null from the module fails here with a NullPointerException.
    Preconditions.checkNotNullFromProvides(gson);
    return gson;
  }

  public static final class InstanceHolder {
    static final NetworkModule_ProvideGsonFactory INSTANCE = new NetworkModule_ProvideGsonFactory();

    private InstanceHolder() {
    }
  }
}
