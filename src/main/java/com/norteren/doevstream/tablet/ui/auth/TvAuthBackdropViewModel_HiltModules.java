/*
 * Two Hilt holders for TvAuthBackdropViewModel: the abstract BindsModule exposes it as a ViewModel
 * through binds, and KeyModule.provide returns the constant true.
 */
package com.norteren.doevstream.tablet.ui.auth;

import androidx.lifecycle.ViewModel;

public final class TvAuthBackdropViewModel_HiltModules {
  private TvAuthBackdropViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(TvAuthBackdropViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
