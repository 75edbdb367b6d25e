/*
 * Groups two Hilt modules for ExternalPlayerViewModel: BindsModule declares binding the view model
 * to the ViewModel type, and KeyModule supplies a constant true flag.
 */
package com.norteren.doevstream.tablet;

import androidx.lifecycle.ViewModel;

public final class ExternalPlayerViewModel_HiltModules {
  private ExternalPlayerViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(ExternalPlayerViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
