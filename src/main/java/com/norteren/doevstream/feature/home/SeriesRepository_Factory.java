/*
 * Supplies SeriesRepository for Dagger with no dependencies: create hands back one shared factory,
 * while get and newInstance each construct a new repository on every call.
 */
package com.norteren.doevstream.feature.home;

import dagger.internal.Provider;

public final class SeriesRepository_Factory implements Provider {
  @Override
  public SeriesRepository get() {
    return newInstance();
  }

  public static SeriesRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SeriesRepository newInstance() {
    return new SeriesRepository();
  }

  public static final class InstanceHolder {
    static final SeriesRepository_Factory INSTANCE = new SeriesRepository_Factory();

    private InstanceHolder() {
    }
  }
}
