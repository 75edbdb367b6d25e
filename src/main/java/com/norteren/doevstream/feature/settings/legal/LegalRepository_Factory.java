package com.norteren.doevstream.feature.settings.legal;

import android.content.Context;

import unnamed.HttpClient;
import unnamed.Provider;

public final class LegalRepository_Factory implements Provider<LegalRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<HttpClient> httpProvider;

  private LegalRepository_Factory(Provider<Context> contextProvider, Provider<HttpClient> httpProvider) {
    this.contextProvider = contextProvider;
    this.httpProvider = httpProvider;
  }

  @Override
  public LegalRepository get() {
    // Both providers are read on every call, so each get builds a new LegalRepository.
    return newInstance(contextProvider.get(), httpProvider.get());
  }

  public static LegalRepository_Factory create(Provider<Context> contextProvider,
      Provider<HttpClient> httpProvider) {
    return new LegalRepository_Factory(contextProvider, httpProvider);
  }

  /**
   * Static so callers holding concrete dependencies can construct the repository without a
   * provider.
   */
  public static LegalRepository newInstance(Context context, HttpClient http) {
    return new LegalRepository(context, http);
  }
}
