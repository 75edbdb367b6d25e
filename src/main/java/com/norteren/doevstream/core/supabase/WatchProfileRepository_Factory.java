/*
 * Builds WatchProfileRepository from a SupabaseClient, an AuthRepository and a
 * SyncQueueRepository, each from its own provider. create() stores the providers, and get()
 * resolves them and hands them to the constructor via newInstance.
 */
package com.norteren.doevstream.core.supabase;

import dagger.internal.Provider;
import io.github.jan.supabase.SupabaseClient;

public final class WatchProfileRepository_Factory implements Provider {
	private final Provider supabaseProvider;

	private final Provider authRepoProvider;

	private final Provider syncQueueProvider;

	private WatchProfileRepository_Factory(Provider supabaseProvider, Provider authRepoProvider,
			Provider syncQueueProvider) {
		this.supabaseProvider = supabaseProvider;
		this.authRepoProvider = authRepoProvider;
		this.syncQueueProvider = syncQueueProvider;
	}

	public static WatchProfileRepository_Factory create(Provider supabaseProvider,
			Provider authRepoProvider, Provider syncQueueProvider) {
		return new WatchProfileRepository_Factory(supabaseProvider, authRepoProvider, syncQueueProvider);
	}

	public static WatchProfileRepository newInstance(SupabaseClient supabase,
			AuthRepository authRepo, SyncQueueRepository syncQueue) {
		return new WatchProfileRepository(supabase, authRepo, syncQueue);
	}

	@Override
	public WatchProfileRepository get() {
		// Builds a fresh repository per call. The providers are read in constructor order, and any
		// sharing comes from them rather than from this factory.
		return newInstance((SupabaseClient) supabaseProvider.get(), (AuthRepository) authRepoProvider.get(), (SyncQueueRepository) syncQueueProvider.get());
	}
}
