/*
 * Exposes ShowsViewModel's key-module flag through one shared factory: create returns the holder
 * singleton, get boxes provide's result, and provide delegates to KeyModule, which returns true.
 */
package com.norteren.doevstream.feature.home;

import dagger.internal.Provider;

public final class ShowsViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ShowsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ShowsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class postpones creating the singleton until create first reads it.
   */
  public static final class InstanceHolder {
    static final ShowsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShowsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
