/*
 * Builds a TraktService by taking an OkHttpClient, a Gson, a client id string and a
 * TraktAuthInterceptor from four providers and passing them to
 * NetworkModule.INSTANCE.provideTraktService. create() stores the providers, get() resolves them,
 * and the static provideTraktService makes the module call and rejects a null result.
 */
package com.norteren.doevstream.core.network.di;

import com.norteren.doevstream.core.network.api.TraktService;
import com.norteren.doevstream.core.network.interceptor.TraktAuthInterceptor;
import com.google.gson.Gson;

import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import dagger.internal.Provider;

public final class NetworkModule_ProvideTraktServiceFactory implements Provider {
	private final Provider clientProvider;

	private final Provider gsonProvider;

	private final Provider clientIdProvider;

	private final Provider traktAuthInterceptorProvider;

	private NetworkModule_ProvideTraktServiceFactory(
			Provider clientProvider,
			Provider gsonProvider,
			Provider clientIdProvider,
			Provider traktAuthInterceptorProvider) {
		this.clientProvider = clientProvider;
		this.gsonProvider = gsonProvider;
		this.clientIdProvider = clientIdProvider;
		this.traktAuthInterceptorProvider = traktAuthInterceptorProvider;
	}

	/**
	 * The providers are stored exactly as given; a null or mismatched provider is only noticed
	 * later, when get() runs.
	 */
	public static NetworkModule_ProvideTraktServiceFactory create(Provider clientProvider,
			Provider gsonProvider, Provider clientIdProvider,
			Provider traktAuthInterceptorProvider) {
		return new NetworkModule_ProvideTraktServiceFactory(clientProvider, gsonProvider, clientIdProvider, traktAuthInterceptorProvider);
	}

	public static TraktService provideTraktService(OkHttpClient client, Gson gson, String clientId,
			TraktAuthInterceptor traktAuthInterceptor) {
		TraktService result = NetworkModule.INSTANCE.provideTraktService(client, gson, clientId, traktAuthInterceptor);
		// Throws if the module method returned null, so no caller ever receives a null
		// TraktService from this factory.
		Preconditions.checkNotNullFromProvides(result);
		return result;
	}

	@Override
	public TraktService get() {
		// Nothing is cached here. Each call reads all four providers again, left to right, and
		// calls the module method again. A provider that yields another type makes its cast throw
		// ClassCastException.
		return provideTraktService((OkHttpClient) clientProvider.get(), (Gson) gsonProvider.get(), (String) clientIdProvider.get(), (TraktAuthInterceptor) traktAuthInterceptorProvider.get());
	}
}
