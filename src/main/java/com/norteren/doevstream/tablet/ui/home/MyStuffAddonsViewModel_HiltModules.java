/*
 * Hilt holders for MyStuffAddonsViewModel: BindsModule's abstract binds exposes it as a ViewModel,
 * and KeyModule.provide returns true with no condition.
 */
package com.norteren.doevstream.tablet.ui.home;

import androidx.lifecycle.ViewModel;

public final class MyStuffAddonsViewModel_HiltModules {
  private MyStuffAddonsViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(MyStuffAddonsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
