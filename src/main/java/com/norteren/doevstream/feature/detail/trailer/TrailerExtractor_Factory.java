/*
 * Supplies TrailerExtractor instances through one shared, dependency-free factory: create()
 * returns that factory, and each get() builds a new extractor with new.
 */
package com.norteren.doevstream.feature.detail.trailer;

import dagger.internal.Provider;

public final class TrailerExtractor_Factory implements Provider {
  @Override
  public TrailerExtractor get() {
    return newInstance();
  }

  public static TrailerExtractor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TrailerExtractor newInstance() {
    return new TrailerExtractor();
  }

  /**
   * The JVM initializes this holder on the first create() call, so the single factory is built
   * lazily and without explicit locking.
   */
  public static final class InstanceHolder {
    static final TrailerExtractor_Factory INSTANCE = new TrailerExtractor_Factory();

    private InstanceHolder() {
    }
  }
}
