/*
 * Builds MyListSyncRepository from three providers: a SupabaseClient, an AuthRepository and a
 * SyncQueueRepository. create() keeps the providers, and get() resolves them and hands them to
 * newInstance, which calls the constructor.
 */
package com.norteren.doevstream.core.supabase;

import dagger.internal.Provider;
import io.github.jan.supabase.SupabaseClient;

public final class MyListSyncRepository_Factory implements Provider {
	private final Provider supabaseProvider;

	private final Provider authRepoProvider;

	private final Provider syncQueueProvider;

	private MyListSyncRepository_Factory(Provider supabaseProvider, Provider authRepoProvider,
			Provider syncQueueProvider) {
		this.supabaseProvider = supabaseProvider;
		this.authRepoProvider = authRepoProvider;
		this.syncQueueProvider = syncQueueProvider;
	}

	public static MyListSyncRepository_Factory create(Provider supabaseProvider,
			Provider authRepoProvider, Provider syncQueueProvider) {
		return new MyListSyncRepository_Factory(supabaseProvider, authRepoProvider, syncQueueProvider);
	}

	public static MyListSyncRepository newInstance(SupabaseClient supabase, AuthRepository authRepo,
			SyncQueueRepository syncQueue) {
		return new MyListSyncRepository(supabase, authRepo, syncQueue);
	}

	@Override
	public MyListSyncRepository get() {
		// Each call reads all three providers again and constructs a new repository, so any
		// sharing must come from the providers or from whatever wraps this factory.
		return newInstance((SupabaseClient) supabaseProvider.get(), (AuthRepository) authRepoProvider.get(), (SyncQueueRepository) syncQueueProvider.get());
	}
}
