/*
 * Builds DevicePairingRepository from a single SupabaseClient provider, which create() stores and
 * get() resolves.
 */
package com.norteren.doevstream.core.supabase;

import dagger.internal.Provider;
import io.github.jan.supabase.SupabaseClient;

public final class DevicePairingRepository_Factory implements Provider {
	private final Provider supabaseProvider;

	private DevicePairingRepository_Factory(Provider supabaseProvider) {
		this.supabaseProvider = supabaseProvider;
	}

	public static DevicePairingRepository_Factory create(Provider supabaseProvider) {
		return new DevicePairingRepository_Factory(supabaseProvider);
	}

	public static DevicePairingRepository newInstance(SupabaseClient supabase) {
		return new DevicePairingRepository(supabase);
	}

	@Override
	public DevicePairingRepository get() {
		// No instance is kept: each call reads the provider again and constructs another
		// repository.
		return newInstance((SupabaseClient) supabaseProvider.get());
	}
}
