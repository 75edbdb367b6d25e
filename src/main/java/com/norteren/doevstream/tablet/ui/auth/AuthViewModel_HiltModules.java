/*
 * Pairs two Hilt holders for AuthViewModel: BindsModule declares it bound as a plain ViewModel,
 * and KeyModule.provide returns true unconditionally.
 */
package com.norteren.doevstream.tablet.ui.auth;

import androidx.lifecycle.ViewModel;

public final class AuthViewModel_HiltModules {
  private AuthViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(AuthViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
