/*
 * Builds LiveChannelPlayability from the addon network service and a Context. create() stores both
 * providers, get() resolves and casts them, and newInstance passes them to the constructor,
 * service first.
 */
package com.norteren.doevstream.feature.home;

import android.content.Context;

import com.norteren.doevstream.core.network.api.StremioAddonService;

import dagger.internal.Provider;

public final class LiveChannelPlayability_Factory implements Provider {
  private final Provider serviceProvider;

  /**
   * Cast to Context in get(). Which context it supplies is decided by whoever passes this provider
   * to create().
   */
  private final Provider contextProvider;

  private LiveChannelPlayability_Factory(Provider serviceProvider, Provider contextProvider) {
    this.serviceProvider = serviceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LiveChannelPlayability get() {
    // Resolves the service before the context on each call and returns a new instance every time.
    return newInstance((StremioAddonService) serviceProvider.get(), (Context) contextProvider.get());
  }

  public static LiveChannelPlayability_Factory create(Provider serviceProvider,
      Provider contextProvider) {
    return new LiveChannelPlayability_Factory(serviceProvider, contextProvider);
  }

  public static LiveChannelPlayability newInstance(StremioAddonService service, Context context) {
    return new LiveChannelPlayability(service, context);
  }
}
