/*
 * Exposes ApiKeysModule.provideTmdbApiKey as a Provider of String. Both get() and the static
 * provideTmdbApiKey call into the module singleton. create() always returns one shared factory,
 * since the factory has no state.
 */
package com.norteren.doevstream.core.network.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApiKeysModule_ProvideTmdbApiKeyFactory implements Provider {
  @Override
  public String get() {
    return provideTmdbApiKey();
  }

  public static ApiKeysModule_ProvideTmdbApiKeyFactory create() {
    // The holder class is initialized on first access, so the shared instance is created lazily
    // and thread-safely under JVM class-initialization rules.
    return InstanceHolder.INSTANCE;
  }

  public static String provideTmdbApiKey() {
    String apiKey = ApiKeysModule.INSTANCE.provideTmdbApiKey();
    // A null result from the module throws a NullPointerException here instead of reaching the
    // injected code.
    Preconditions.checkNotNullFromProvides(apiKey);
    return apiKey;
  }

  public static final class InstanceHolder {
    static final ApiKeysModule_ProvideTmdbApiKeyFactory INSTANCE = new ApiKeysModule_ProvideTmdbApiKeyFactory();

    private InstanceHolder() {
    }
  }
}
