/*
 * Builds SyncQueueRepository from a PendingSyncOpDao, a SupabaseClient and an AuthRepository, each
 * taken from its own provider. It depends on AuthRepository, and several other factories in this
 * package take a SyncQueueRepository. So resolving those factories resolves AuthRepository along
 * two paths.
 */
package com.norteren.doevstream.core.supabase;

import com.norteren.doevstream.core.database.dao.PendingSyncOpDao;

import dagger.internal.Provider;
import io.github.jan.supabase.SupabaseClient;

public final class SyncQueueRepository_Factory implements Provider {
	private final Provider daoProvider;

	private final Provider supabaseProvider;

	private final Provider authRepoProvider;

	private SyncQueueRepository_Factory(Provider daoProvider, Provider supabaseProvider,
			Provider authRepoProvider) {
		this.daoProvider = daoProvider;
		this.supabaseProvider = supabaseProvider;
		this.authRepoProvider = authRepoProvider;
	}

	public static SyncQueueRepository_Factory create(Provider daoProvider, Provider supabaseProvider,
			Provider authRepoProvider) {
		return new SyncQueueRepository_Factory(daoProvider, supabaseProvider, authRepoProvider);
	}

	public static SyncQueueRepository newInstance(PendingSyncOpDao dao, SupabaseClient supabase,
			AuthRepository authRepo) {
		return new SyncQueueRepository(dao, supabase, authRepo);
	}

	@Override
	public SyncQueueRepository get() {
		// Every call builds a new SyncQueueRepository from freshly resolved providers, read in
		// constructor order.
		return newInstance((PendingSyncOpDao) daoProvider.get(), (SupabaseClient) supabaseProvider.get(), (AuthRepository) authRepoProvider.get());
	}
}
