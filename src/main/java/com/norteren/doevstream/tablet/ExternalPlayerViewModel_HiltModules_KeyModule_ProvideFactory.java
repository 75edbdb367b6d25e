/*
 * Exposes KeyModule's constant true as a Provider<Boolean>; get boxes the static provide result,
 * and provide delegates to ExternalPlayerViewModel_HiltModules.KeyModule.
 */
package com.norteren.doevstream.tablet;

import dagger.internal.Provider;

public final class ExternalPlayerViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExternalPlayerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns one shared instance, created by the holder class on its first access.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExternalPlayerViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final ExternalPlayerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExternalPlayerViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
