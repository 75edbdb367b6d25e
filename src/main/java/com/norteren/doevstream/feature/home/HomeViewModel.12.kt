/*
 * Declares a Hilt-provided screen view model whose constructor receives preferences, media, remote
 * content, AI summary, transcode override and settings and profile sync dependencies, all supplied
 * by the dependency graph.
 */
package com.norteren.doevstream.feature.home

import androidx.lifecycle.ViewModel
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.supabase.RemoteUserSettings
import com.norteren.doevstream.core.supabase.SettingsSyncCoordinator
import com.norteren.doevstream.core.supabase.UserSettingsSyncRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first

/**
 * Hilt builds this through the injected constructor, so each parameter type needs a binding in the
 * graph; only appPreferences is a public property, while the other dependencies remain private.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    val appPreferences: AppPreferences, private val repo: MediaRepository,
    private val upstashRepo: UpstashRepository, private val aiSummaryService: AiSummaryService,
    private val supabaseClient: SupabaseClientProvider, private val remoteDataSource: RemoteContentDataSource,
    private val matchingSvc: RemoteEpisodeMatchingService, private val workerClient: WorkerContentClient,
    private val transcodeOverrideRepo: TranscodeOverrideRepository,
    private val settingsSyncRepo: UserSettingsSyncRepository,
    private val profileSyncRepo: ProfileSyncRepositoryContract,
    private val coordinator: SettingsSyncCoordinator,
) : ViewModel() {


}
