package com.norteren.doevstream.core.network.di;

import unnamed.CommonHelpers;
import unnamed.InstanceProvider;
import unnamed.NetworkClient;

public final class NetworkModule_ProvideStremioOkHttpClientFactory implements InstanceProvider {
  private final InstanceProvider clientProvider;

  private NetworkModule_ProvideStremioOkHttpClientFactory(InstanceProvider clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public NetworkClient get() {
    // The Stremio client is derived from another NetworkClient, so that provider must resolve
    // before this one.
    return provideStremioOkHttpClient((NetworkClient) clientProvider.get());
  }

  public static NetworkModule_ProvideStremioOkHttpClientFactory create(
      InstanceProvider clientProvider) {
    return new NetworkModule_ProvideStremioOkHttpClientFactory(clientProvider);
  }

  public static NetworkClient provideStremioOkHttpClient(NetworkClient client) {
    NetworkClient stremioClient = NetworkModule.INSTANCE.provideStremioOkHttpClient(client);
    // Rejects a null derived client at resolution time.
    CommonHelpers.checkNotNullFromProvides(stremioClient);
    return stremioClient;
  }
}
