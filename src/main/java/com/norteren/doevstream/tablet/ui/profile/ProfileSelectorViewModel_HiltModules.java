/*
 * Pairs an abstract binding of ProfileSelectorViewModel as a ViewModel with a key module whose
 * provide always returns true. Every constructor here is private.
 */
package com.norteren.doevstream.tablet.ui.profile;

import androidx.lifecycle.ViewModel;

public final class ProfileSelectorViewModel_HiltModules {
  private ProfileSelectorViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(ProfileSelectorViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
