/*
 * Gives Dagger the key module's value through a single shared instance: create returns the
 * holder's singleton and get boxes provide's result, which is always true.
 */
package com.norteren.doevstream.feature.home;

import dagger.internal.Provider;

public final class PhoneTrailerSelectionViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PhoneTrailerSelectionViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PhoneTrailerSelectionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class defers building the instance until create first touches it.
   */
  public static final class InstanceHolder {
    static final PhoneTrailerSelectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PhoneTrailerSelectionViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
