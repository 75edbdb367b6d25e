/*
 * Hilt holders for TvBillboardTrailerViewModel: the abstract BindsModule exposes it as a ViewModel
 * through binds, and KeyModule.provide returns the constant true.
 */
package com.norteren.doevstream.tablet.ui.home;

import androidx.lifecycle.ViewModel;

public final class TvBillboardTrailerViewModel_HiltModules {
  private TvBillboardTrailerViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(TvBillboardTrailerViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
