/*
 * Supplies the TvAuthBackdropViewModel KeyModule flag as a Dagger provider: provide delegates to
 * KeyModule.provide, so get returns a boxed true, and create hands back one shared instance.
 */
package com.norteren.doevstream.tablet.ui.auth;

import dagger.internal.Provider;

public final class TvAuthBackdropViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TvAuthBackdropViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TvAuthBackdropViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * The nested holder defers building this single instance until create first reads it.
     */
    static final TvAuthBackdropViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TvAuthBackdropViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
