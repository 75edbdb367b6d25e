/*
 * Hilt holders for AdultViewModel: abstract BindsModule.binds exposes it as a ViewModel, and
 * KeyModule.provide returns the constant true.
 */
package com.norteren.doevstream.tablet.ui.home;

import androidx.lifecycle.ViewModel;

public final class AdultViewModel_HiltModules {
  private AdultViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(AdultViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
