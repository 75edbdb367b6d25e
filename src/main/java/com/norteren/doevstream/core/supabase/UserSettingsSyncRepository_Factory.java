/*
 * Builds UserSettingsSyncRepository from four providers: a SupabaseClient, an AuthRepository, a
 * SyncQueueRepository and AppPreferences. create() keeps the providers, and get() resolves them
 * and passes them to newInstance, which calls the constructor. It is the one sync repository here
 * that also takes AppPreferences.
 */
package com.norteren.doevstream.core.supabase;

import com.norteren.doevstream.core.database.datastore.AppPreferences;

import dagger.internal.Provider;
import io.github.jan.supabase.SupabaseClient;

public final class UserSettingsSyncRepository_Factory implements Provider {
	private final Provider supabaseProvider;

	private final Provider authRepoProvider;

	private final Provider syncQueueProvider;

	private final Provider prefsProvider;

	private UserSettingsSyncRepository_Factory(Provider supabaseProvider, Provider authRepoProvider,
			Provider syncQueueProvider, Provider prefsProvider) {
		this.supabaseProvider = supabaseProvider;
		this.authRepoProvider = authRepoProvider;
		this.syncQueueProvider = syncQueueProvider;
		this.prefsProvider = prefsProvider;
	}

	public static UserSettingsSyncRepository_Factory create(Provider supabaseProvider,
			Provider authRepoProvider, Provider syncQueueProvider, Provider prefsProvider) {
		return new UserSettingsSyncRepository_Factory(supabaseProvider, authRepoProvider, syncQueueProvider, prefsProvider);
	}

	/**
	 * The argument order must match the constructor: client, auth repository, sync queue, then
	 * preferences.
	 */
	public static UserSettingsSyncRepository newInstance(SupabaseClient supabase,
			AuthRepository authRepo, SyncQueueRepository syncQueue, AppPreferences prefs) {
		return new UserSettingsSyncRepository(supabase, authRepo, syncQueue, prefs);
	}

	@Override
	public UserSettingsSyncRepository get() {
		// Each call resolves all four providers again, left to right, and returns a new
		// repository. A mismatched type fails its cast with ClassCastException.
		return newInstance((SupabaseClient) supabaseProvider.get(), (AuthRepository) authRepoProvider.get(), (SyncQueueRepository) syncQueueProvider.get(), (AppPreferences) prefsProvider.get());
	}
}
