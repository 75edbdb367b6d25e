/*
 * Builds TraktLinkSyncRepository from a SupabaseClient, an AuthRepository and a
 * SyncQueueRepository. create() stores one provider for each, and get() resolves all three and
 * passes them to the constructor via newInstance.
 */
package com.norteren.doevstream.core.supabase;

import dagger.internal.Provider;
import io.github.jan.supabase.SupabaseClient;

public final class TraktLinkSyncRepository_Factory implements Provider {
	private final Provider supabaseProvider;

	private final Provider authRepoProvider;

	private final Provider syncQueueProvider;

	private TraktLinkSyncRepository_Factory(Provider supabaseProvider, Provider authRepoProvider,
			Provider syncQueueProvider) {
		this.supabaseProvider = supabaseProvider;
		this.authRepoProvider = authRepoProvider;
		this.syncQueueProvider = syncQueueProvider;
	}

	public static TraktLinkSyncRepository_Factory create(Provider supabaseProvider,
			Provider authRepoProvider, Provider syncQueueProvider) {
		return new TraktLinkSyncRepository_Factory(supabaseProvider, authRepoProvider, syncQueueProvider);
	}

	public static TraktLinkSyncRepository newInstance(SupabaseClient supabase, AuthRepository authRepo,
			SyncQueueRepository syncQueue) {
		return new TraktLinkSyncRepository(supabase, authRepo, syncQueue);
	}

	@Override
	public TraktLinkSyncRepository get() {
		// Produces a new repository per call. A provider that yields a value of another type makes
		// its cast throw ClassCastException before the constructor runs.
		return newInstance((SupabaseClient) supabaseProvider.get(), (AuthRepository) authRepoProvider.get(), (SyncQueueRepository) syncQueueProvider.get());
	}
}
