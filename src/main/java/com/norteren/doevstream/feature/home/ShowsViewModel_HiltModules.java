/*
 * Declares a key module whose provide returns true and an abstract binds method typing
 * ShowsViewModel as ViewModel; private constructors prevent instantiation.
 */
package com.norteren.doevstream.feature.home;

import androidx.lifecycle.ViewModel;

public final class ShowsViewModel_HiltModules {
  private ShowsViewModel_HiltModules() {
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

    public abstract ViewModel binds(ShowsViewModel vm);
  }
}
