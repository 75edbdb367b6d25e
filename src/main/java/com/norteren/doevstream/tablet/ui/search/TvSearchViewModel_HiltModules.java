/*
 * Pairs two nested holders for TvSearchViewModel. BindsModule's abstract binds hands the view
 * model back typed as a plain ViewModel, and KeyModule's provide returns a constant true. Private
 * constructors stop any of these classes being built.
 */
package com.norteren.doevstream.tablet.ui.search;

import androidx.lifecycle.ViewModel;

public final class TvSearchViewModel_HiltModules {
  private TvSearchViewModel_HiltModules() {
  }

  /**
   * Binds TvSearchViewModel into the ViewModel map; abstract and never instantiated.
   */
  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(TvSearchViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only marks TvSearchViewModel as having a key; the true value carries no meaning.
     */
    public static boolean provide() {
      return true;
    }
  }
}
