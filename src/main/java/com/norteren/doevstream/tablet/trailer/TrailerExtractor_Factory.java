/*
 * Supplies TrailerExtractor instances to Dagger: create always returns one shared factory, and
 * each get or newInstance call builds a new extractor.
 */
package com.norteren.doevstream.tablet.trailer;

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

  /**
   * The singleton is built when create first touches this holder class.
   */
  public static final class InstanceHolder {
    static final TrailerExtractor_Factory INSTANCE = new TrailerExtractor_Factory();

    private InstanceHolder() {
    }
  }
}
