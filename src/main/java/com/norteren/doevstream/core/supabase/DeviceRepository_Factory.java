/*
 * Builds DeviceRepository from a SupabaseClient, an AuthRepository and a SyncQueueRepository.
 * create() stores one provider for each, and get() resolves them and passes them to the
 * constructor via newInstance.
 */
package com.norteren.doevstream.core.supabase;

import dagger.internal.Provider;
import io.github.jan.supabase.SupabaseClient;

public final class DeviceRepository_Factory implements Provider {
	private final Provider supabaseProvider;

	private final Provider authRepoProvider;

	private final Provider syncQueueProvider;

	private DeviceRepository_Factory(Provider supabaseProvider, Provider authRepoProvider,
			Provider syncQueueProvider) {
		this.supabaseProvider = supabaseProvider;
		this.authRepoProvider = authRepoProvider;
		this.syncQueueProvider = syncQueueProvider;
	}

	public static DeviceRepository_Factory create(Provider supabaseProvider,
			Provider authRepoProvider, Provider syncQueueProvider) {
		return new DeviceRepository_Factory(supabaseProvider, authRepoProvider, syncQueueProvider);
	}

	public static DeviceRepository newInstance(SupabaseClient supabase, AuthRepository authRepo,
			SyncQueueRepository syncQueue) {
		return new DeviceRepository(supabase, authRepo, syncQueue);
	}

	@Override
	public DeviceRepository get() {
		// Builds a new DeviceRepository per call. The providers are read in constructor order, and
		// a value of the wrong type fails its cast with ClassCastException.
		return newInstance((SupabaseClient) supabaseProvider.get(), (AuthRepository) authRepoProvider.get(), (SyncQueueRepository) syncQueueProvider.get());
	}
}
