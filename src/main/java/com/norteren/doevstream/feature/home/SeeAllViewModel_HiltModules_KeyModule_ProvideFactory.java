/*
 * Exposes SeeAllViewModel's key-module flag through one shared factory: create returns the holder
 * singleton, get boxes provide's result, and provide delegates to KeyModule, which returns true.
 */
package com.norteren.doevstream.feature.home;

import dagger.internal.Provider;

public final class SeeAllViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SeeAllViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SeeAllViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays creating the singleton until first use.
   */
  public static final class InstanceHolder {
    static final SeeAllViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SeeAllViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
