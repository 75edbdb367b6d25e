/*
 * Creates TraktSyncMarks for Dagger: create wraps a Context provider in a new factory, and each
 * get reads that provider, casts the result to Context and constructs a new TraktSyncMarks.
 */
package com.norteren.doevstream.feature.home;

import android.content.Context;

import dagger.internal.Provider;

public final class TraktSyncMarks_Factory implements Provider {
  private final Provider contextProvider;

  private TraktSyncMarks_Factory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TraktSyncMarks get() {
    return newInstance((Context) contextProvider.get());
  }

  public static TraktSyncMarks_Factory create(Provider contextProvider) {
    return new TraktSyncMarks_Factory(contextProvider);
  }

  public static TraktSyncMarks newInstance(Context context) {
    return new TraktSyncMarks(context);
  }
}
