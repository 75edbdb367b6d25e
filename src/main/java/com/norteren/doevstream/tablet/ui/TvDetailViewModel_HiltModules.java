/*
 * Holds the detail view model's Hilt modules: KeyModule.provide always returns true, and
 * BindsModule declares TvDetailViewModel bound as a ViewModel.
 */
package com.norteren.doevstream.tablet.ui;

import androidx.lifecycle.ViewModel;

public final class TvDetailViewModel_HiltModules {
  private TvDetailViewModel_HiltModules() {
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

    public abstract ViewModel binds(TvDetailViewModel vm);
  }
}
