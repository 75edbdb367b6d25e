/*
 * Serves the value of KidsLockViewModel_HiltModules.KeyModule.provide, which is always true, as a
 * boxed Boolean through one shared instance returned by create.
 */
package com.norteren.doevstream.tablet.ui.profile;

import dagger.internal.Provider;

public final class KidsLockViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KidsLockViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KidsLockViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on first access, so INSTANCE is created lazily and only once.
   */
  public static final class InstanceHolder {
    static final KidsLockViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KidsLockViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
