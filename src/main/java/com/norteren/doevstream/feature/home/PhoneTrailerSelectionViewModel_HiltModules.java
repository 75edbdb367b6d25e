/*
 * Nests a key module whose provide always returns true and an abstract binds declaration typing
 * PhoneTrailerSelectionViewModel as ViewModel; private constructors block instantiation.
 */
package com.norteren.doevstream.feature.home;

import androidx.lifecycle.ViewModel;

public final class PhoneTrailerSelectionViewModel_HiltModules {
  private PhoneTrailerSelectionViewModel_HiltModules() {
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

    public abstract ViewModel binds(PhoneTrailerSelectionViewModel vm);
  }
}
