/*
 * Exposes ApiKeysModule.provideTmdbReadToken as a Provider of String. get() delegates to the
 * static provideTmdbReadToken method. create() hands out one lazily created shared factory, which
 * is possible because the factory holds no fields.
 */
package com.norteren.doevstream.core.network.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApiKeysModule_ProvideTmdbReadTokenFactory implements Provider {
  @Override
  public String get() {
    return provideTmdbReadToken();
  }

  public static ApiKeysModule_ProvideTmdbReadTokenFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideTmdbReadToken() {
    String readToken = ApiKeysModule.INSTANCE.provideTmdbReadToken();
    // A null result from the module method stops here with a NullPointerException, so callers
    // never receive null.
    Preconditions.checkNotNullFromProvides(readToken);
    return readToken;
  }

  public static final class InstanceHolder {
    static final ApiKeysModule_ProvideTmdbReadTokenFactory INSTANCE = new ApiKeysModule_ProvideTmdbReadTokenFactory();

    private InstanceHolder() {
    }
  }
}
