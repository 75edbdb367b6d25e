package com.norteren.doevstream.core.network.di;

import com.norteren.doevstream.core.network.api.StremioAddonService;
import com.google.gson.Gson;

import unnamed.CommonHelpers;
import unnamed.InstanceProvider;
import unnamed.NetworkClient;

public final class NetworkModule_ProvideStremioServiceFactory implements InstanceProvider {
  private final InstanceProvider clientProvider;

  private final InstanceProvider gsonProvider;

  private NetworkModule_ProvideStremioServiceFactory(InstanceProvider clientProvider,
      InstanceProvider gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public StremioAddonService get() {
    // The client is resolved before Gson, and both must be non-null types or the casts fail here.
    return provideStremioService((NetworkClient) clientProvider.get(), (Gson) gsonProvider.get());
  }

  public static NetworkModule_ProvideStremioServiceFactory create(
      InstanceProvider clientProvider, InstanceProvider gsonProvider) {
    return new NetworkModule_ProvideStremioServiceFactory(clientProvider, gsonProvider);
  }

  public static StremioAddonService provideStremioService(NetworkClient client, Gson gson) {
    StremioAddonService service = NetworkModule.INSTANCE.provideStremioService(client, gson);
    // Null from the module is rejected here, so callers never receive a missing Stremio service.
    CommonHelpers.checkNotNullFromProvides(service);
    return service;
  }
}
