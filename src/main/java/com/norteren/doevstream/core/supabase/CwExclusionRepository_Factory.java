/*
 * Builds CwExclusionRepository from a single SupabaseClient provider. create() stores the
 * provider, and get() turns it into a new repository on each call.
 */
package com.norteren.doevstream.core.supabase;

import dagger.internal.Provider;
import io.github.jan.supabase.SupabaseClient;

public final class CwExclusionRepository_Factory implements Provider {
	private final Provider supabaseProvider;

	private CwExclusionRepository_Factory(Provider supabaseProvider) {
		this.supabaseProvider = supabaseProvider;
	}

	public static CwExclusionRepository_Factory create(Provider supabaseProvider) {
		return new CwExclusionRepository_Factory(supabaseProvider);
	}

	public static CwExclusionRepository newInstance(SupabaseClient supabase) {
		return new CwExclusionRepository(supabase);
	}

	@Override
	public CwExclusionRepository get() {
		// The provider is read on every call, and a non-SupabaseClient value makes the cast throw.
		return newInstance((SupabaseClient) supabaseProvider.get());
	}
}
