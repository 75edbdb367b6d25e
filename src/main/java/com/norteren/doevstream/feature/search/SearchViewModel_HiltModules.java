/*
 * Groups SearchViewModel's Hilt modules. BindsModule exposes it as a ViewModel binding, and
 * KeyModule's provide returns true for its key. Private constructors block instantiation.
 */
package com.norteren.doevstream.feature.search;

import androidx.lifecycle.ViewModel;

public final class SearchViewModel_HiltModules {
  private SearchViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(SearchViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
