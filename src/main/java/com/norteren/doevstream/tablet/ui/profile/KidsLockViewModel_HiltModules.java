/*
 * Pairs an abstract binding of KidsLockViewModel as a ViewModel with a key module whose provide
 * always returns true. Every constructor here is private.
 */
package com.norteren.doevstream.tablet.ui.profile;

import androidx.lifecycle.ViewModel;

public final class KidsLockViewModel_HiltModules {
  private KidsLockViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(KidsLockViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
