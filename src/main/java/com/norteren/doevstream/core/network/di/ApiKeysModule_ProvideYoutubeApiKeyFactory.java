/*
 * Exposes ApiKeysModule.provideYoutubeApiKey as a Provider of String. get() calls the static
 * method, which queries the module singleton each time. create() always returns the shared holder
 * instance because the factory keeps no state.
 */
package com.norteren.doevstream.core.network.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApiKeysModule_ProvideYoutubeApiKeyFactory implements Provider {
  @Override
  public String get() {
    return provideYoutubeApiKey();
  }

  public static ApiKeysModule_ProvideYoutubeApiKeyFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideYoutubeApiKey() {
    String apiKey = ApiKeysModule.INSTANCE.provideYoutubeApiKey();
    // The module's return value is null-checked before it is returned, and null raises a
    // NullPointerException.
    Preconditions.checkNotNullFromProvides(apiKey);
    return apiKey;
  }

  public static final class InstanceHolder {
    static final ApiKeysModule_ProvideYoutubeApiKeyFactory INSTANCE = new ApiKeysModule_ProvideYoutubeApiKeyFactory();

    private InstanceHolder() {
    }
  }
}
