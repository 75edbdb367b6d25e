/*
 * Builds LegalRepository instances for the dependency graph. create stores a Context provider and
 * an OkHttpClient provider, and each get call reads one value from each and hands both to
 * newInstance, which calls the repository constructor.
 */
package com.norteren.doevstream.feature.settings.legal;

import android.content.Context;

import okhttp3.OkHttpClient;
import dagger.internal.Provider;

public final class LegalRepository_Factory implements Provider<LegalRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> httpProvider;

  /**
   * Private, so instances come only through create.
   */
  private LegalRepository_Factory(Provider<Context> contextProvider, Provider<OkHttpClient> httpProvider) {
    this.contextProvider = contextProvider;
    this.httpProvider = httpProvider;
  }

  @Override
  public LegalRepository get() {
    // Both providers are read on every call, so the factory itself keeps no repository between
    // calls.
    return newInstance(contextProvider.get(), httpProvider.get());
  }

  public static LegalRepository_Factory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> httpProvider) {
    return new LegalRepository_Factory(contextProvider, httpProvider);
  }

  public static LegalRepository newInstance(Context context, OkHttpClient http) {
    return new LegalRepository(context, http);
  }
}
