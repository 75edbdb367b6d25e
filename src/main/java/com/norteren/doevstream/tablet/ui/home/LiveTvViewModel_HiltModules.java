/*
 * Hilt holders for LiveTvViewModel: abstract BindsModule.binds exposes it as a ViewModel, while
 * KeyModule.provide returns true unconditionally.
 */
package com.norteren.doevstream.tablet.ui.home;

import androidx.lifecycle.ViewModel;

public final class LiveTvViewModel_HiltModules {
  private LiveTvViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(LiveTvViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
