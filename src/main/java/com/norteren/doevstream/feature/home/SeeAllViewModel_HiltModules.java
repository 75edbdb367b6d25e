/*
 * Nests a key module whose provide returns true and an abstract binds declaration typing
 * SeeAllViewModel as ViewModel; private constructors block instantiation.
 */
package com.norteren.doevstream.feature.home;

import androidx.lifecycle.ViewModel;

public final class SeeAllViewModel_HiltModules {
  private SeeAllViewModel_HiltModules() {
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

    public abstract ViewModel binds(SeeAllViewModel vm);
  }
}
