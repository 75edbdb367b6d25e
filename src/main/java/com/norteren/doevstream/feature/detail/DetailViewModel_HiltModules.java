package com.norteren.doevstream.feature.detail;

import androidx.lifecycle.ViewModel;

/**
 * Groups the binding and key holders for DetailViewModel. It has only a private constructor, so it
 * is never instantiated.
 */
public final class DetailViewModel_HiltModules {
  private DetailViewModel_HiltModules() {
  }

  /**
   * The abstract binds method maps DetailViewModel to ViewModel. It has no body and is only
   * declared here.
   */
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    public abstract ViewModel binds(DetailViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    public static boolean provide() {
      // Always true, with no condition, so the view model key is always present.
      return true;
    }
  }
}
