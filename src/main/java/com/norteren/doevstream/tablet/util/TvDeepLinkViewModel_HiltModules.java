/*
 * Holds the TvDeepLinkViewModel counterparts. BindsModule's abstract binds returns the view model
 * as a plain ViewModel, and KeyModule's provide always returns true. Private constructors block
 * construction of every class here.
 */
package com.norteren.doevstream.tablet.util;

import androidx.lifecycle.ViewModel;

public final class TvDeepLinkViewModel_HiltModules {
  private TvDeepLinkViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Registers TvDeepLinkViewModel in the ViewModel multibinding map.
     */
    public abstract ViewModel binds(TvDeepLinkViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Always true; the key's presence is what counts.
     */
    public static boolean provide() {
      return true;
    }
  }
}
