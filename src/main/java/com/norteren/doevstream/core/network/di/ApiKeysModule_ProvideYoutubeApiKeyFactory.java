package com.norteren.doevstream.core.network.di;

import unnamed.CommonHelpers;
import unnamed.InstanceProvider;

public final class ApiKeysModule_ProvideYoutubeApiKeyFactory implements InstanceProvider {
  @Override
  public String get() {
    return provideYoutubeApiKey();
  }

  public static ApiKeysModule_ProvideYoutubeApiKeyFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideYoutubeApiKey() {
    String apiKey = ApiKeysModule.INSTANCE.provideYoutubeApiKey();
    // Rejects a null key as soon as it is resolved.
    CommonHelpers.checkNotNullFromProvides(apiKey);
    return apiKey;
  }

  public static final class InstanceHolder {
    static final ApiKeysModule_ProvideYoutubeApiKeyFactory INSTANCE = new ApiKeysModule_ProvideYoutubeApiKeyFactory();

    private InstanceHolder() {
    }
  }
}
