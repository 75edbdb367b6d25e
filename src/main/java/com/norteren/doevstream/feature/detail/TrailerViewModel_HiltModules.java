/*
 * Holds two classes for TrailerViewModel: BindsModule declares it as a ViewModel, and KeyModule
 * returns a constant flag. Private constructors block any instance of these classes.
 */
package com.norteren.doevstream.feature.detail;

import androidx.lifecycle.ViewModel;

public final class TrailerViewModel_HiltModules {
  private TrailerViewModel_HiltModules() {
  }

  /**
   * Declares TrailerViewModel as a ViewModel. There is no body.
   */
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    public abstract ViewModel binds(TrailerViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    public static boolean provide() {
      // Always true; the method has no input and reads no state.
      return true;
    }
  }
}
