/*
 * Serves the value of ProfileSelectorViewModel_HiltModules.KeyModule.provide, which is always
 * true, as a boxed Boolean through one shared instance that create returns.
 */
package com.norteren.doevstream.tablet.ui.profile;

import dagger.internal.Provider;

public final class ProfileSelectorViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProfileSelectorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProfileSelectorViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on first access, so INSTANCE is built lazily and only once.
   */
  public static final class InstanceHolder {
    static final ProfileSelectorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProfileSelectorViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
