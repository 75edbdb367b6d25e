/*
 * Groups PlayerViewModel's Hilt modules. BindsModule exposes it as a ViewModel binding, and
 * KeyModule's provide returns true for its key. Private constructors block instantiation.
 */
package com.norteren.doevstream.feature.player;

import androidx.lifecycle.ViewModel;

public final class PlayerViewModel_HiltModules {
  private PlayerViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(PlayerViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
