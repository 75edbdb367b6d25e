/*
 * Builds AccountRepository from three providers: a SupabaseClient, an AuthRepository and a
 * SyncQueueRepository. create() keeps the providers, and get() resolves them and hands them to
 * newInstance, which calls the constructor directly.
 */
package com.norteren.doevstream.core.supabase;

import dagger.internal.Provider;
import io.github.jan.supabase.SupabaseClient;

public final class AccountRepository_Factory implements Provider {
	private final Provider supabaseProvider;

	private final Provider authRepoProvider;

	private final Provider syncQueueProvider;

	private AccountRepository_Factory(Provider supabaseProvider, Provider authRepoProvider,
			Provider syncQueueProvider) {
		this.supabaseProvider = supabaseProvider;
		this.authRepoProvider = authRepoProvider;
		this.syncQueueProvider = syncQueueProvider;
	}

	public static AccountRepository_Factory create(Provider supabaseProvider,
			Provider authRepoProvider, Provider syncQueueProvider) {
		return new AccountRepository_Factory(supabaseProvider, authRepoProvider, syncQueueProvider);
	}

	public static AccountRepository newInstance(SupabaseClient supabase, AuthRepository authRepo,
			SyncQueueRepository syncQueue) {
		return new AccountRepository(supabase, authRepo, syncQueue);
	}

	@Override
	public AccountRepository get() {
		// Makes a new AccountRepository on each call. The providers are read in constructor order,
		// and one that yields the wrong type fails its cast with ClassCastException.
		return newInstance((SupabaseClient) supabaseProvider.get(), (AuthRepository) authRepoProvider.get(), (SyncQueueRepository) syncQueueProvider.get());
	}
}
