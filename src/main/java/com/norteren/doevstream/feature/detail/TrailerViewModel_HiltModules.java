package com.norteren.doevstream.feature.detail;

import unnamed.ViewModelBase;

/**
 * Non-instantiable holder for TrailerViewModel's binding and key declarations.
 */
public final class TrailerViewModel_HiltModules {
  private TrailerViewModel_HiltModules() {
  }

  /**
   * Declares TrailerViewModel as a ViewModelBase. There is no body.
   */
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    public abstract ViewModelBase binds(TrailerViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    public static boolean provide() {
      // Always true, so the key is always present.
      return true;
    }
  }
}
