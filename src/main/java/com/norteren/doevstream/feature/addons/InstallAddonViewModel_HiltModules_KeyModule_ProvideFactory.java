/*
 * Exposes the constant true from InstallAddonViewModel_HiltModules.KeyModule.provide through the
 * Provider interface, boxing it to Boolean in get. create always returns one shared instance kept
 * in InstanceHolder, which the JVM initializes on first access, so no locking is needed.
 */
package com.norteren.doevstream.feature.addons;

import dagger.internal.Provider;

public final class InstallAddonViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InstallAddonViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InstallAddonViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final InstallAddonViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InstallAddonViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
