/*
 * Exposes KeyModule's constant true as a Dagger provider. One instance is created lazily in a
 * holder class, so every create call returns the same object.
 */
package com.norteren.doevstream.feature.settings;

import dagger.internal.Provider;

public final class EmailCodeViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    // Boxes the primitive true from provide into a Boolean.
    return provide();
  }

  public static EmailCodeViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EmailCodeViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final EmailCodeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EmailCodeViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
