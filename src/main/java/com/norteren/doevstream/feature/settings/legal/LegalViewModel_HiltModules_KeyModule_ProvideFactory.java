/*
 * Exposes KeyModule's constant true as a Provider<Boolean>; get boxes the result of the static
 * provide, which delegates to KeyModule.
 */
package com.norteren.doevstream.feature.settings.legal;

import dagger.internal.Provider;

public final class LegalViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LegalViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns the same shared instance, which the holder class creates on its first
    // access.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LegalViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final LegalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LegalViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
