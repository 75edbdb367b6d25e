/*
 * Holds the devices view model's Hilt modules: KeyModule.provide always returns true, and
 * BindsModule declares TvDevicesViewModel bound as a ViewModel.
 */
package com.norteren.doevstream.tablet.ui.account;

import androidx.lifecycle.ViewModel;

public final class TvDevicesViewModel_HiltModules {
  private TvDevicesViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(TvDevicesViewModel vm);
  }
}
