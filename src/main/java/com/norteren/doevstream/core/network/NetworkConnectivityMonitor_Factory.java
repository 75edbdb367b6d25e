/*
 * Supplies NetworkConnectivityMonitor instances for dependency injection. get() resolves an
 * Android Context from the wrapped provider and passes it through newInstance to the constructor.
 */
package com.norteren.doevstream.core.network;

import android.content.Context;

import dagger.internal.Provider;

public final class NetworkConnectivityMonitor_Factory implements Provider {
  private final Provider contextProvider;

  private NetworkConnectivityMonitor_Factory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkConnectivityMonitor get() {
    // A new monitor is built on every call; only the Context supplier decides which Context it
    // receives.
    return newInstance((Context) contextProvider.get());
  }

  public static NetworkConnectivityMonitor_Factory create(Provider contextProvider) {
    return new NetworkConnectivityMonitor_Factory(contextProvider);
  }

  public static NetworkConnectivityMonitor newInstance(Context context) {
    return new NetworkConnectivityMonitor(context);
  }
}
