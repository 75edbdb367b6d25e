/*
 * Dagger provider of the MyStuffAddonsViewModel KeyModule flag: provide forwards to
 * KeyModule.provide, so get returns a boxed true, and create returns the one shared instance.
 */
package com.norteren.doevstream.tablet.ui.home;

import dagger.internal.Provider;

public final class MyStuffAddonsViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MyStuffAddonsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MyStuffAddonsViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * The holder class defers creating this instance until create first reads it.
     */
    static final MyStuffAddonsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyStuffAddonsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
