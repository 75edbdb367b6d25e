/*
 * Supplies TrailerExtractor objects for Dagger; get calls newInstance, so each call builds a new
 * extractor instead of reusing one.
 */
package com.norteren.doevstream.core.trailer;

import dagger.internal.Provider;

public final class TrailerExtractor_Factory implements Provider<TrailerExtractor> {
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

  public static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first used, so every create call returns this one shared
     * factory.
     */
    static final TrailerExtractor_Factory INSTANCE = new TrailerExtractor_Factory();

    private InstanceHolder() {}
  }
}
