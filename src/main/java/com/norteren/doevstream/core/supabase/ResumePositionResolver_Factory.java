/*
 * Builds ResumePositionResolver from a WatchPositionRepository, a WatchProgressSyncRepository, a
 * CurrentProfileProvider and an AuthRepository, each taken from its own provider. create() keeps
 * the four providers, and get() resolves them and passes them to newInstance in constructor order.
 */
package com.norteren.doevstream.core.supabase;

import com.norteren.doevstream.core.database.profile.CurrentProfileProvider;
import com.norteren.doevstream.core.database.repository.WatchPositionRepository;

import dagger.internal.Provider;

public final class ResumePositionResolver_Factory implements Provider {
	private final Provider watchPositionRepositoryProvider;

	private final Provider progressSyncRepoProvider;

	/**
	 * This field is the Dagger provider wrapper. Its get() result is cast to the
	 * CurrentProfileProvider type, so the field is not the profile provider itself, despite the
	 * shared name.
	 */
	private final Provider currentProfileProvider;

	private final Provider authRepoProvider;

	private ResumePositionResolver_Factory(Provider watchPositionRepositoryProvider,
			Provider progressSyncRepoProvider, Provider currentProfileProvider,
			Provider authRepoProvider) {
		this.watchPositionRepositoryProvider = watchPositionRepositoryProvider;
		this.progressSyncRepoProvider = progressSyncRepoProvider;
		this.currentProfileProvider = currentProfileProvider;
		this.authRepoProvider = authRepoProvider;
	}

	public static ResumePositionResolver_Factory create(Provider watchPositionRepositoryProvider,
			Provider progressSyncRepoProvider, Provider currentProfileProvider,
			Provider authRepoProvider) {
		return new ResumePositionResolver_Factory(watchPositionRepositoryProvider, progressSyncRepoProvider, currentProfileProvider, authRepoProvider);
	}

	public static ResumePositionResolver newInstance(WatchPositionRepository watchPositionRepository,
			WatchProgressSyncRepository progressSyncRepo, CurrentProfileProvider currentProfileProvider,
			AuthRepository authRepo) {
		return new ResumePositionResolver(watchPositionRepository, progressSyncRepo, currentProfileProvider, authRepo);
	}

	@Override
	public ResumePositionResolver get() {
		// Builds a new resolver on every call. If progressSyncRepoProvider is backed by
		// WatchProgressSyncRepository_Factory, resolving it also resolves a SupabaseClient, an
		// AuthRepository and a SyncQueueRepository.
		return newInstance((WatchPositionRepository) watchPositionRepositoryProvider.get(), (WatchProgressSyncRepository) progressSyncRepoProvider.get(), (CurrentProfileProvider) currentProfileProvider.get(), (AuthRepository) authRepoProvider.get());
	}
}
