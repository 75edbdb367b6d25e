/*
 * Builds TraktWatchedRepository from a single SupabaseClient provider. create() keeps the
 * provider, and get() constructs a repository from it.
 */
package com.norteren.doevstream.core.supabase;

import dagger.internal.Provider;
import io.github.jan.supabase.SupabaseClient;

public final class TraktWatchedRepository_Factory implements Provider {
	private final Provider supabaseProvider;

	private TraktWatchedRepository_Factory(Provider supabaseProvider) {
		this.supabaseProvider = supabaseProvider;
	}

	public static TraktWatchedRepository_Factory create(Provider supabaseProvider) {
		return new TraktWatchedRepository_Factory(supabaseProvider);
	}

	public static TraktWatchedRepository newInstance(SupabaseClient supabase) {
		return new TraktWatchedRepository(supabase);
	}

	@Override
	public TraktWatchedRepository get() {
		// No caching happens here: each call resolves the client again and makes another
		// repository.
		return newInstance((SupabaseClient) supabaseProvider.get());
	}
}
