/*
 * Groups two holders for InstallAddonViewModel: BindsModule declares an abstract binding from the
 * view model to ViewModel, and KeyModule.provide always returns true.
 */
package com.norteren.doevstream.feature.addons;

import androidx.lifecycle.ViewModel;

public final class InstallAddonViewModel_HiltModules {
  private InstallAddonViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(InstallAddonViewModel vmodel);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
