/*
 * Dagger provider of the AdultViewModel KeyModule flag: provide forwards to KeyModule.provide, so
 * get returns a boxed true; create returns a single shared instance.
 */
package com.norteren.doevstream.tablet.ui.home;

import dagger.internal.Provider;

public final class AdultViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AdultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AdultViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Created lazily, when create first reads InstanceHolder.
     */
    static final AdultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdultViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
