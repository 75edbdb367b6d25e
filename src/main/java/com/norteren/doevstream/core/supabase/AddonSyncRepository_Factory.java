/*
 * Builds AddonSyncRepository from a SupabaseClient, an AuthRepository and a SyncQueueRepository.
 * Each of these comes from its own provider stored by create(), and get() resolves them and passes
 * them to the constructor through newInstance.
 */
package com.norteren.doevstream.core.supabase;

import dagger.internal.Provider;
import io.github.jan.supabase.SupabaseClient;

public final class AddonSyncRepository_Factory implements Provider {
	private final Provider supabaseProvider;

	private final Provider authRepoProvider;

	private final Provider syncQueueProvider;

	private AddonSyncRepository_Factory(Provider supabaseProvider, Provider authRepoProvider,
			Provider syncQueueProvider) {
		this.supabaseProvider = supabaseProvider;
		this.authRepoProvider = authRepoProvider;
		this.syncQueueProvider = syncQueueProvider;
	}

	public static AddonSyncRepository_Factory create(Provider supabaseProvider,
			Provider authRepoProvider, Provider syncQueueProvider) {
		return new AddonSyncRepository_Factory(supabaseProvider, authRepoProvider, syncQueueProvider);
	}

	public static AddonSyncRepository newInstance(SupabaseClient supabase, AuthRepository authRepo,
			SyncQueueRepository syncQueue) {
		return new AddonSyncRepository(supabase, authRepo, syncQueue);
	}

	@Override
	public AddonSyncRepository get() {
		// Every call returns a fresh repository and queries all three providers again. The casts
		// rely on each provider yielding the type its field name suggests.
		return newInstance((SupabaseClient) supabaseProvider.get(), (AuthRepository) authRepoProvider.get(), (SyncQueueRepository) syncQueueProvider.get());
	}
}
