/*
 * Supplies the SupabaseClient by calling SupabaseModule.INSTANCE.provideSupabaseClient and
 * rejecting a null result. create() returns the one factory held in InstanceHolder.
 */
package com.norteren.doevstream.core.supabase;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import io.github.jan.supabase.SupabaseClient;

public final class SupabaseModule_ProvideSupabaseClientFactory implements Provider {
	public static SupabaseModule_ProvideSupabaseClientFactory create() {
		return SupabaseModule_ProvideSupabaseClientFactory.InstanceHolder.INSTANCE;
	}

	public static SupabaseClient provideSupabaseClient() {
		SupabaseClient result = SupabaseModule.INSTANCE.provideSupabaseClient();
		// Throws if the module returned null, so every repository factory here can cast the result
		// without a null check.
		Preconditions.checkNotNullFromProvides(result);
		return result;
	}

	@Override
	public SupabaseClient get() {
		return provideSupabaseClient();
	}

	/**
	 * The JVM creates INSTANCE when this holder class is first touched, which happens on the first
	 * create() call.
	 */
	public static final class InstanceHolder {
		static final SupabaseModule_ProvideSupabaseClientFactory INSTANCE = new SupabaseModule_ProvideSupabaseClientFactory();

		private InstanceHolder() {}
	}
}
