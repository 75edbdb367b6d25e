/*
 * Exposes the MoviesShowsProviderViewModel KeyModule flag as a provider. get() boxes the value
 * from provide(), and create() returns one shared factory from a lazily initialized holder.
 */
package com.norteren.doevstream.feature.home;

import dagger.internal.Provider;

public final class MoviesShowsProviderViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    // Autoboxes the primitive result into a Boolean, so every call yields Boolean.TRUE.
    return provide();
  }

  public static MoviesShowsProviderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates to KeyModule.provide(), so the value is always true.
   */
  public static boolean provide() {
    return MoviesShowsProviderViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized on the first create() call, which gives a single shared factory without locking.
   */
  public static final class InstanceHolder {
    static final MoviesShowsProviderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MoviesShowsProviderViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
