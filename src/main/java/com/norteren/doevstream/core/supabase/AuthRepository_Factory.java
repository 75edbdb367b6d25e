/*
 * Builds AuthRepository from a SupabaseClient, a SearchHistoryDao and AppPreferences, each taken
 * from its own provider. Unlike the sync repository factories in this package, it takes no
 * AuthRepository or SyncQueueRepository. This is why those factories can depend on AuthRepository
 * without a cycle back to it.
 */
package com.norteren.doevstream.core.supabase;

import com.norteren.doevstream.core.database.dao.SearchHistoryDao;
import com.norteren.doevstream.core.database.datastore.AppPreferences;

import dagger.internal.Provider;
import io.github.jan.supabase.SupabaseClient;

public final class AuthRepository_Factory implements Provider {
	private final Provider supabaseProvider;

	private final Provider searchHistoryDaoProvider;

	private final Provider appPreferencesProvider;

	private AuthRepository_Factory(Provider supabaseProvider, Provider searchHistoryDaoProvider,
			Provider appPreferencesProvider) {
		this.supabaseProvider = supabaseProvider;
		this.searchHistoryDaoProvider = searchHistoryDaoProvider;
		this.appPreferencesProvider = appPreferencesProvider;
	}

	public static AuthRepository_Factory create(Provider supabaseProvider,
			Provider searchHistoryDaoProvider, Provider appPreferencesProvider) {
		return new AuthRepository_Factory(supabaseProvider, searchHistoryDaoProvider, appPreferencesProvider);
	}

	/**
	 * Calls the constructor directly, with the arguments in the same order get() resolves them.
	 */
	public static AuthRepository newInstance(SupabaseClient supabase, SearchHistoryDao searchHistoryDao,
			AppPreferences appPreferences) {
		return new AuthRepository(supabase, searchHistoryDao, appPreferences);
	}

	@Override
	public AuthRepository get() {
		// Resolves the three providers on every call and builds a new AuthRepository; sharing one
		// instance is left to whatever provider wraps this factory.
		return newInstance((SupabaseClient) supabaseProvider.get(), (SearchHistoryDao) searchHistoryDaoProvider.get(), (AppPreferences) appPreferencesProvider.get());
	}
}
