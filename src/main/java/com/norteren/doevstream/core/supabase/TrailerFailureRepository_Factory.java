/*
 * Builds TrailerFailureRepository from a single SupabaseClient provider. create() stores the
 * provider, and get() resolves it and constructs a new repository.
 */
package com.norteren.doevstream.core.supabase;

import dagger.internal.Provider;
import io.github.jan.supabase.SupabaseClient;

public final class TrailerFailureRepository_Factory implements Provider {
	private final Provider supabaseProvider;

	private TrailerFailureRepository_Factory(Provider supabaseProvider) {
		this.supabaseProvider = supabaseProvider;
	}

	public static TrailerFailureRepository_Factory create(Provider supabaseProvider) {
		return new TrailerFailureRepository_Factory(supabaseProvider);
	}

	public static TrailerFailureRepository newInstance(SupabaseClient supabase) {
		return new TrailerFailureRepository(supabase);
	}

	@Override
	public TrailerFailureRepository get() {
		// Reads the provider on each call, so whether the client is shared depends on that
		// provider.
		return newInstance((SupabaseClient) supabaseProvider.get());
	}
}
