/*
 * Pairs the CategoriesViewModel binding modules: BindsModule exposes the view model as a
 * ViewModel, and KeyModule's provide() always returns true.
 */
package com.norteren.doevstream.feature.home;

import androidx.lifecycle.ViewModel;

public final class CategoriesViewModel_HiltModules {
  /**
   * Not instantiable; only the nested types are used.
   */
  private CategoriesViewModel_HiltModules() {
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

    public abstract ViewModel binds(CategoriesViewModel vm);
  }
}
