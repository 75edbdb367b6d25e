package com.norteren.doevstream.core.network.di;

import com.norteren.doevstream.core.network.api.TmdbService;
import com.google.gson.Gson;

import unnamed.CommonHelpers;
import unnamed.InstanceProvider;
import unnamed.NetworkClient;

public final class NetworkModule_ProvideTmdbServiceFactory implements InstanceProvider {
  private final InstanceProvider clientProvider;

  private final InstanceProvider gsonProvider;

  private NetworkModule_ProvideTmdbServiceFactory(InstanceProvider clientProvider,
      InstanceProvider gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public TmdbService get() {
    // The client is resolved before Gson; the service is rebuilt on every get.
    return provideTmdbService((NetworkClient) clientProvider.get(), (Gson) gsonProvider.get());
  }

  public static NetworkModule_ProvideTmdbServiceFactory create(
      InstanceProvider clientProvider, InstanceProvider gsonProvider) {
    return new NetworkModule_ProvideTmdbServiceFactory(clientProvider, gsonProvider);
  }

  public static TmdbService provideTmdbService(NetworkClient client, Gson gson) {
    TmdbService service = NetworkModule.INSTANCE.provideTmdbService(client, gson);
    // Null from the module is rejected here, so callers never receive a missing TMDB service.
    CommonHelpers.checkNotNullFromProvides(service);
    return service;
  }
}
