/*
 * Exposes KeyModule's constant true as a Dagger Provider of Boolean: create always returns one
 * shared instance built on first use, and get boxes the primitive from the static provide.
 */
package com.norteren.doevstream.tablet.ui.account;

import dagger.internal.Provider;

public final class TvDevicesViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive true into a Boolean.
    return provide();
  }

  public static TvDevicesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TvDevicesViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final TvDevicesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TvDevicesViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
