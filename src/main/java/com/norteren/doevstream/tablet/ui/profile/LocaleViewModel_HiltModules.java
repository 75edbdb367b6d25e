/*
 * Pairs an abstract binding of LocaleViewModel as a ViewModel with a key module whose provide
 * always returns true. All constructors here are private.
 */
package com.norteren.doevstream.tablet.ui.profile;

import androidx.lifecycle.ViewModel;

public final class LocaleViewModel_HiltModules {
  private LocaleViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(LocaleViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
