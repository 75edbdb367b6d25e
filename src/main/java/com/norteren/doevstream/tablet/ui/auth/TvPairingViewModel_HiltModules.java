/*
 * Hilt holders for TvPairingViewModel: BindsModule's abstract binds exposes it as a ViewModel, and
 * KeyModule.provide returns true with no condition.
 */
package com.norteren.doevstream.tablet.ui.auth;

import androidx.lifecycle.ViewModel;

public final class TvPairingViewModel_HiltModules {
  private TvPairingViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(TvPairingViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
