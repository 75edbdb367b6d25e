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

    // ── SettingsSync ───────────────────────────────────────────────────────────
    private fun pullSettingsForProfileInt(d: Map<String, Any?>, k: String): Int? =
        (d[k] as? kotlinx.serialization.json.JsonPrimitive)?.content?.toIntOrNull()

    /**
     * Applies one profile's remote settings to local preferences; when the profile has no remote
     * row, local settings are uploaded instead. A failed pull returns early and changes nothing.
     */
    suspend fun pullSettingsForProfile(profileId: String) {
        // The flag is held for the whole apply so the coordinator can tell these preference writes
        // apart from user edits; finally always clears it and stamps the time.
        coordinator.isApplyingRemote = true
        try {
            val remote = settingsSyncRepo.pull(profileId)
                .onFailure { SafeLog.w("HomeViewModel", "SettingsSync: pull failed for profileId=$profileId — ${it.message}") }
                .getOrElse { return }
                ?: run {
                    // Uzak ayar yok -> Welcome seçimini uygula, yerel ayarları uzağa kaydet
                    val welcomeDl = appPreferences.welcomeLanguage.first()
                    // A blank or null welcome language leaves the local subtitle language
                    // untouched before the upload.
                    if (!welcomeDl.isNullOrBlank()) appPreferences.setSubtitleLanguage(welcomeDl)
                    val localPayload = settingsSyncRepo.localSettings().first()
                    settingsSyncRepo.push(profileId, localPayload)
                        .onFailure { SafeLog.w("HomeViewModel", "SettingsSync: upload failed — ${it.message}") }
                    return
                }
            // Ayarları uygula
            appPreferences.setAppLocale(remote.audioLang)
            appPreferences.setSubtitleLanguage(remote.subtitleLang)
            appPreferences.setAutoplayNext(remote.autoplayNext)
            val data = remote.data
            if (data != null) {
                // Only exact "true" or "false" is accepted; any other content, or a non-primitive
                // value, leaves the local preference unchanged.
                val ap = (data["autoplay_previews"] as? kotlinx.serialization.json.JsonPrimitive)?.content?.toBooleanStrictOrNull()
                val quality = (data["preferred_quality"] as? kotlinx.serialization.json.JsonPrimitive)?.content
                ap?.let { appPreferences.setAutoplayPreviews(it) }
                quality?.let { appPreferences.setPreferredQuality(it) }
                // Integer keys that are missing or not parseable, such as "abc" or "1.5", are
                // skipped rather than reset.
                pullSettingsForProfileInt(data, "next_popup_seconds")?.let { appPreferences.setNextPopupSeconds(it) }
                pullSettingsForProfileInt(data, "autoplay_countdown_seconds")?.let { appPreferences.setAutoplayCountdownSeconds(it) }
                pullSettingsForProfileInt(data, "seek_step_seconds")?.let { appPreferences.setSeekStepSeconds(it) }
            }
            if (UserSettingsSyncRepository.TIMING_KEYS.isNotEmpty()) {
                // A null data map counts as missing every timing key. Any missing key makes the
                // full local payload be pushed so the remote row gains it.
                val missingTimings: Boolean = UserSettingsSyncRepository.TIMING_KEYS.any { data == null || !data.containsKey(it) }
                if (missingTimings) {
                    val localPayload: RemoteUserSettings = settingsSyncRepo.localSettings().first()
                    settingsSyncRepo.push(profileId, localPayload)
                        .onFailure { SafeLog.w("HomeViewModel", "SettingsSync: upload failed — ${it.message}") }
                }
            }
            SafeLog.d("HomeViewModel", "SettingsSync: pulled settings for profileId=$profileId")
        } finally {
            // Runs on every path, including the early returns, so the timestamp marks the end of
            // each attempt.
            coordinator.lastRemoteApplyAt = System.currentTimeMillis()
            coordinator.isApplyingRemote = false
        }
    }

}
