/*
 * Dagger provider of the TvPairingViewModel KeyModule flag: provide forwards to KeyModule.provide,
 * so get returns a boxed true, and create returns the single shared instance.
 */
package com.norteren.doevstream.tablet.ui.auth;

import dagger.internal.Provider;

public final class TvPairingViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TvPairingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TvPairingViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Built on first access to InstanceHolder, which happens when create is called.
     */
    static final TvPairingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TvPairingViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
