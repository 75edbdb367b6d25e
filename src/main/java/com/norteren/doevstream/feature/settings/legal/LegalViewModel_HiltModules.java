/*
 * Groups two Hilt modules for LegalViewModel: BindsModule declares the binding of the view model
 * to the ViewModel type, and KeyModule supplies a constant true flag.
 */
package com.norteren.doevstream.feature.settings.legal;

import androidx.lifecycle.ViewModel;

public final class LegalViewModel_HiltModules {
  private LegalViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(LegalViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
