/*
 * Builds WatchProgressSyncRepository from three providers: a SupabaseClient, an AuthRepository and
 * a SyncQueueRepository. create() keeps the providers, and get() resolves them and passes them to
 * newInstance. ResumePositionResolver_Factory takes a provider of this type.
 */
package com.norteren.doevstream.core.supabase;

import dagger.internal.Provider;
import io.github.jan.supabase.SupabaseClient;

public final class WatchProgressSyncRepository_Factory implements Provider {
	private final Provider supabaseProvider;

	private final Provider authRepoProvider;

	private final Provider syncQueueProvider;

	private WatchProgressSyncRepository_Factory(Provider supabaseProvider,
			Provider authRepoProvider, Provider syncQueueProvider) {
		this.supabaseProvider = supabaseProvider;
		this.authRepoProvider = authRepoProvider;
		this.syncQueueProvider = syncQueueProvider;
	}

	public static WatchProgressSyncRepository_Factory create(Provider supabaseProvider,
			Provider authRepoProvider, Provider syncQueueProvider) {
		return new WatchProgressSyncRepository_Factory(supabaseProvider, authRepoProvider, syncQueueProvider);
	}

	public static WatchProgressSyncRepository newInstance(SupabaseClient supabase,
			AuthRepository authRepo, SyncQueueRepository syncQueue) {
		return new WatchProgressSyncRepository(supabase, authRepo, syncQueue);
	}

	@Override
	public WatchProgressSyncRepository get() {
		// Every call resolves the three providers again and constructs a new repository. A
		// provider yielding another type makes its cast throw ClassCastException.
		return newInstance((SupabaseClient) supabaseProvider.get(), (AuthRepository) authRepoProvider.get(), (SyncQueueRepository) syncQueueProvider.get());
	}
}
