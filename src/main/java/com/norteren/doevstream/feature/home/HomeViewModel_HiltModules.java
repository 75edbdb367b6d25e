/*
 * Holds the HomeViewModel binding modules: BindsModule exposes the view model as a ViewModel, and
 * KeyModule's provide() always returns true.
 */
package com.norteren.doevstream.feature.home;

import androidx.lifecycle.ViewModel;

public final class HomeViewModel_HiltModules {
  /**
   * Not instantiable; only the nested modules are used.
   */
  private HomeViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(HomeViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
