/*
 * Holds Hilt's key and binding declarations for SettingsViewModel; none of these classes can be
 * instantiated, and KeyModule.provide always returns true.
 */
package com.norteren.doevstream.feature.settings;

import androidx.lifecycle.ViewModel;

public final class SettingsViewModel_HiltModules {
  private SettingsViewModel_HiltModules() {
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

    public abstract ViewModel binds(SettingsViewModel vm);
  }
}
