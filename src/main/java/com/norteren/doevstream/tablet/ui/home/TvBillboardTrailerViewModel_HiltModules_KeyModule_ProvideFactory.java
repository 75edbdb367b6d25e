/*
 * Supplies the boolean from TvBillboardTrailerViewModel_HiltModules.KeyModule.provide through one
 * shared factory instance. create hands out that instance, and get boxes the result of provide
 * into a Boolean.
 */
package com.norteren.doevstream.tablet.ui.home;

import dagger.internal.Provider;

public final class TvBillboardTrailerViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TvBillboardTrailerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TvBillboardTrailerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder class on its first access, so INSTANCE is built lazily and
   * only once.
   */
  public static final class InstanceHolder {
    static final TvBillboardTrailerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TvBillboardTrailerViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
