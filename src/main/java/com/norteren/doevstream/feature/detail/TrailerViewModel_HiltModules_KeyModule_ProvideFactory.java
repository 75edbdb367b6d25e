/*
 * Exposes the value of TrailerViewModel_HiltModules.KeyModule.provide(), which is always true,
 * through one shared Provider of Boolean. get() autoboxes that value for callers that need an
 * object.
 */
package com.norteren.doevstream.feature.detail;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class TrailerViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TrailerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialized once, on first access, so every call returns the same factory.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Delegates to KeyModule so both places give the same value.
    return TrailerViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final TrailerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TrailerViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
