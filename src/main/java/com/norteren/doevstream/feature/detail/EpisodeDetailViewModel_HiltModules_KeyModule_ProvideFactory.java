/*
 * Backs a single shared Provider with the value of KeyModule.provide(), which is always true. A
 * caller gets the provider from create() and reads the value through get() or the static
 * provide().
 */
package com.norteren.doevstream.feature.detail;

import dagger.internal.Provider;

/**
 * Exposes the key module's constant as a Provider of Boolean. Each get() boxes the result of
 * provide().
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class EpisodeDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EpisodeDetailViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    // The JVM initializes InstanceHolder only on first access and does so once, so every call
    // returns the same object without locking.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Delegates instead of returning true itself, so any change to KeyModule.provide() reaches
    // this provider.
    return EpisodeDetailViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final EpisodeDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EpisodeDetailViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
