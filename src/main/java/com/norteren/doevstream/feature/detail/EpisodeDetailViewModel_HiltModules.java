/*
 * Holds two classes for EpisodeDetailViewModel: BindsModule declares it as a ViewModel, and
 * KeyModule returns a constant flag. Private constructors block instances of the outer class and
 * both nested classes.
 */
package com.norteren.doevstream.feature.detail;

import androidx.lifecycle.ViewModel;

public final class EpisodeDetailViewModel_HiltModules {
  private EpisodeDetailViewModel_HiltModules() {
  }

  /**
   * The binds method exposes EpisodeDetailViewModel as a ViewModel. It is a declaration only.
   */
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    public abstract ViewModel binds(EpisodeDetailViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    public static boolean provide() {
      // Always true; the method takes no input and reads no state.
      return true;
    }
  }
}
