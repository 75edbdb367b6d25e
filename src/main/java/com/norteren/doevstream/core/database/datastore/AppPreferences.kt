package com.norteren.doevstream.core.database.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import java.util.UUID

/**
 * Delegation creates one store per process for this name; the SupervisorJob keeps a failed child
 * from cancelling the scope.
 */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = "app_prefs",
    scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
)


class AppPreferences(private val context: Context) {

    private val store = context.dataStore

    // -------------------------------------------------------------------------
    // Keys
    // -------------------------------------------------------------------------
    internal val TRAKT_ACCESS_TOKEN             = stringPreferencesKey("trakt_access_token")
    internal val TRAKT_REFRESH_TOKEN            = stringPreferencesKey("trakt_refresh_token")
    internal val TRAKT_TOKEN_EXPIRY             = longPreferencesKey("trakt_token_expiry")
    internal val TRAKT_USERNAME                 = stringPreferencesKey("trakt_username")
    internal val TRAKT_TOKENS_MIGRATED          = booleanPreferencesKey("trakt_tokens_migrated")

    internal val PREFERRED_QUALITY              = stringPreferencesKey("preferred_quality")
    internal val AUTOPLAY_NEXT                  = booleanPreferencesKey("autoplay_next")
    internal val AUTOPLAY_PREVIEWS              = booleanPreferencesKey("autoplay_previews")
    internal val SUBTITLE_LANGUAGE              = stringPreferencesKey("subtitle_language")
    internal val APP_LOCALE                     = stringPreferencesKey("app_locale")
    internal val APP_REGION                     = stringPreferencesKey("app_region")
    internal val FIRST_LAUNCH                   = booleanPreferencesKey("first_launch")
    internal val TRAKT_BANNER_DISMISSED         = booleanPreferencesKey("trakt_banner_dismissed")

    // Multi-profiles
    internal val ACTIVE_PROFILE_ID              = stringPreferencesKey("active_profile_id")
    /**
     * Per-profile keys append the raw id to the legacy global key name, so the profile id must
     * stay stable for its tokens to be found again.
     */
    internal fun traktAccessKey(profileId: String)   = stringPreferencesKey("trakt_access_token_$profileId")
    internal fun traktRefreshKey(profileId: String)  = stringPreferencesKey("trakt_refresh_token_$profileId")
    internal fun traktExpiryKey(profileId: String)   = longPreferencesKey("trakt_token_expiry_$profileId")
    internal fun traktUsernameKey(profileId: String) = stringPreferencesKey("trakt_username_$profileId")

    // Device-level UUID identity, created on first request.
    internal val DEVICE_ID                          = stringPreferencesKey("device_id")

    // One-time local data migration guard
    internal val LOCAL_DATA_MIGRATED            = booleanPreferencesKey("local_data_migrated")

    // Adult content opt-in
    internal val SHOW_ADULT_CONTENT             = booleanPreferencesKey("show_adult_content")

    // Keyboard action keys wobble intensity.
    internal val KEYBOARD_WOBBLE                = floatPreferencesKey("keyboard_wobble_intensity")

    // App display language code.
    internal val APP_LANGUAGE                   = stringPreferencesKey("app_language")

    // Language chosen on the welcome screen, tracked independently of the app language.
    internal val WELCOME_LANGUAGE               = stringPreferencesKey("welcome_language")

    // Player durations (seconds).
    internal val SEEK_STEP_SECONDS              = intPreferencesKey("seek_step_seconds")
    internal val NEXT_POPUP_SECONDS              = intPreferencesKey("next_popup_seconds")
    internal val AUTOPLAY_COUNTDOWN_SECONDS         = intPreferencesKey("autoplay_countdown_seconds")

    // Audio + subtitle language preferences.
    internal val AUDIO_PREFERRED_LANGUAGE       = stringPreferencesKey("audio_preferred_language")
    internal val AUDIO_SECONDARY_LANGUAGE       = stringPreferencesKey("audio_secondary_language")
    internal val SUBTITLE_SECONDARY_LANGUAGE    = stringPreferencesKey("subtitle_secondary_language")

    internal val TUNNELING_ENABLED              = booleanPreferencesKey("tunneling_enabled")

    // Subtitle styling
    internal val SUBTITLE_TEXT_SIZE_PERCENT     = intPreferencesKey("subtitle_text_size_percent")
    internal val SUBTITLE_VERTICAL_OFFSET_PERCENT = intPreferencesKey("subtitle_vertical_offset_percent")
    internal val SUBTITLE_BOLD                  = booleanPreferencesKey("subtitle_bold")
    internal val SUBTITLE_TEXT_COLOR             = intPreferencesKey("subtitle_text_color")
    internal val SUBTITLE_BACKGROUND_COLOR       = intPreferencesKey("subtitle_background_color")
    internal val SUBTITLE_OUTLINE_COLOR          = intPreferencesKey("subtitle_outline_color")

    internal val DEFAULT_PLAYER                    = stringPreferencesKey("default_player")
    internal val FRAME_RATE_MATCHING               = booleanPreferencesKey("frame_rate_matching")
    internal val VIDEO_DECODER_MODE                = stringPreferencesKey("video_decoder_mode")

    // Timestamp of the last automatic catalog refresh.
    internal val LAST_CATALOG_REFRESH_AT            = longPreferencesKey("last_catalog_refresh_at")

    // Per-clock movies/shows refresh timestamp key.
    internal fun lastMoviesShowsRefreshAtKey(clockKey: String) =
        longPreferencesKey("last_movies_shows_refresh_at_$clockKey")

    // -------------------------------------------------------------------------
    // Flows — each maps the DataStore Preferences flow to a typed value.
    // -------------------------------------------------------------------------

    val traktTokensMigrated               = store.data.map { it[TRAKT_TOKENS_MIGRATED] == true }
    val preferredQuality                  = store.data.map { it[PREFERRED_QUALITY] }
    val autoplayNext                      = store.data.map { it[AUTOPLAY_NEXT] ?: true }
    val autoplayPreviews                  = store.data.map { it[AUTOPLAY_PREVIEWS] ?: true }
    val subtitleLanguage                  = store.data.map { it[SUBTITLE_LANGUAGE] }
    val appLocale                         = store.data.map { it[APP_LOCALE] }
    val appRegion                         = store.data.map { it[APP_REGION] }
    /**
     * Unset means first launch; only setFirstLaunchDone writes false.
     */
    val isFirstLaunch                     = store.data.map { it[FIRST_LAUNCH] ?: true }
    val traktBannerDismissed              = store.data.map { it[TRAKT_BANNER_DISMISSED] == true }
    /**
     * distinctUntilChanged keeps unrelated preference edits from re-emitting the same profile id
     * and restarting the dependent Trakt flows.
     */
    @get:JvmName("activeProfileIdFlow")
    val activeProfileId                   = store.data.map { it[ACTIVE_PROFILE_ID] }.distinctUntilChanged()
    fun getActiveProfileId() = activeProfileId

    /**
     * flatMapLatest drops the previous profile's token flow when the active id changes, so a stale
     * profile's token is never emitted after a switch. A null or empty id yields null, and an
     * empty stored token is also mapped to null.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    @get:JvmName("activeTraktAccessTokenFlow")
    val activeTraktAccessToken =
        activeProfileId.distinctUntilChanged().flatMapLatest { id ->
            if (id.isNullOrEmpty()) flowOf(null)
            else traktAccessTokenFor(id).map { it?.takeIf(String::isNotEmpty) }
        }
    fun getActiveTraktAccessToken() = activeTraktAccessToken

    /**
     * Same switching rule as the access token: null or empty id, or an empty stored username,
     * emits null.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val activeTraktUsername =
        activeProfileId.distinctUntilChanged().flatMapLatest { id ->
            if (id.isNullOrEmpty()) flowOf(null)
            else traktUsernameFor(id).map { it?.takeIf(String::isNotEmpty) }
        }

    val localDataMigrated                 = store.data.map { it[LOCAL_DATA_MIGRATED] == true }
    @get:JvmName("showAdultContentFlow")
    val showAdultContent                  = store.data.map { it[SHOW_ADULT_CONTENT] == true }
    fun getShowAdultContent() = showAdultContent
    @get:JvmName("keyboardWobbleIntensityFlow")
    val keyboardWobbleIntensity           = store.data.map { it[KEYBOARD_WOBBLE] ?: 0.5f }
    fun getKeyboardWobbleIntensity() = keyboardWobbleIntensity
    /**
     * Language codes default to an empty string rather than null when unset.
     */
    val appLanguage                       = store.data.map { it[APP_LANGUAGE] ?: "" }
    val welcomeLanguage                   = store.data.map { it[WELCOME_LANGUAGE] ?: "" }
    /**
     * Out-of-range stored values are clamped on read as well as on write, so values written before
     * clamping existed still fall in 3..30.
     */
    val seekStepSeconds                   = store.data.map { (it[SEEK_STEP_SECONDS] ?: 10).coerceIn(3, 30) }
    /**
     * 0 is an allowed value here; the range is 0..300 with a default of 120.
     */
    val nextPopupSeconds                  = store.data.map { (it[NEXT_POPUP_SECONDS] ?: 120).coerceIn(0, 300) }
    /**
     * Clamped to 2..60, default 10, matching setAutoplayCountdownSeconds.
     */
    val autoplayCountdownSeconds             = store.data.map { (it[AUTOPLAY_COUNTDOWN_SECONDS] ?: 10).coerceIn(2, 60) }
    val audioPreferredLanguage            = store.data.map { it[AUDIO_PREFERRED_LANGUAGE] ?: "" }
    val audioSecondaryLanguage            = store.data.map { it[AUDIO_SECONDARY_LANGUAGE] ?: "" }
    val subtitleSecondaryLanguage         = store.data.map { it[SUBTITLE_SECONDARY_LANGUAGE] ?: "" }
    val tunnelingEnabled                  = store.data.map { it[TUNNELING_ENABLED] ?: false }
    /**
     * Clamped to 50..200 percent, default 100, matching the setter.
     */
    val subtitleTextSizePercent           = store.data.map { (it[SUBTITLE_TEXT_SIZE_PERCENT] ?: 100).coerceIn(50, 200) }
    /**
     * Clamped to 0..40 percent, default 8, matching the setter.
     */
    val subtitleVerticalOffsetPercent     = store.data.map { (it[SUBTITLE_VERTICAL_OFFSET_PERCENT] ?: 8).coerceIn(0, 40) }
    val subtitleBold                      = store.data.map { it[SUBTITLE_BOLD] ?: true }
    /**
     * Colors are packed ARGB ints; the hex literals exceed Int range, so toInt() keeps the bit
     * pattern as a negative Int.
     */
    val subtitleTextColor                 = store.data.map { it[SUBTITLE_TEXT_COLOR] ?: 0xFFFFFFFF.toInt() }
    /**
     * Alpha 0x80 gives a roughly half-transparent black background by default.
     */
    val subtitleBackgroundColor           = store.data.map { it[SUBTITLE_BACKGROUND_COLOR] ?: 0x80000000.toInt() }
    val subtitleOutlineColor              = store.data.map { it[SUBTITLE_OUTLINE_COLOR] ?: 0xFF000000.toInt() }
    val defaultPlayer                      = store.data.map { it[DEFAULT_PLAYER] ?: "auto" }
    val frameRateMatching                  = store.data.map { it[FRAME_RATE_MATCHING] ?: true }
    val videoDecoderMode                    = store.data.map { it[VIDEO_DECODER_MODE] ?: "prefer_hardware" }
    /**
     * 0L when absent, so the first comparison against the current time treats the catalog as due
     * for refresh.
     */
    val lastCatalogRefreshAt                = store.data.map { it[LAST_CATALOG_REFRESH_AT] ?: 0L }

    // Per-clock refresh timestamp, see [lastMoviesShowsRefreshAtKey].
    fun lastMoviesShowsRefreshAtFor(clockKey: String)    = store.data.map { it[lastMoviesShowsRefreshAtKey(clockKey)] ?: 0L }

    /** Returns the stored device UUID, generating and persisting one if missing. */
    suspend fun getOrCreateDeviceId(): String {
        // Read and write are two separate steps, so two concurrent first calls can each generate a
        // UUID and the later edit overwrites the earlier one.
        val existing = store.data.map { it[DEVICE_ID] }.first()
        // An empty stored string counts as present and is returned as is.
        if (existing != null) return existing
        val newId = UUID.randomUUID().toString()
        store.edit { it[DEVICE_ID] = newId }
        return newId
    }

    suspend fun setShowAdultContent(value: Boolean) {
        store.edit { prefs -> prefs[SHOW_ADULT_CONTENT] = value }
    }

    suspend fun setKeyboardWobbleIntensity(value: Float) {
        store.edit { prefs -> prefs[KEYBOARD_WOBBLE] = value }
    }

    suspend fun setAppLanguage(code: String) {
        store.edit { prefs -> prefs[APP_LANGUAGE] = code }
    }

    /**
     * All three keys are written in a single edit so readers see app and welcome language change
     * together.
     */
    suspend fun applyWelcomeLanguage(code: String) {
        store.edit { prefs ->
            prefs[APP_LANGUAGE] = code
            prefs[WELCOME_LANGUAGE] = code
            // The audio language is filled in only when it is null or blank, so an explicit audio
            // choice survives a welcome-screen language change.
            if (prefs[AUDIO_PREFERRED_LANGUAGE].isNullOrBlank()) {
                prefs[AUDIO_PREFERRED_LANGUAGE] = code
            }
        }
    }

    suspend fun setSeekStepSeconds(value: Int) {
        store.edit { prefs -> prefs[SEEK_STEP_SECONDS] = value.coerceIn(3, 30) }
    }

    suspend fun setNextPopupSeconds(value: Int) {
        store.edit { prefs -> prefs[NEXT_POPUP_SECONDS] = value.coerceIn(0, 300) }
    }

    suspend fun setAutoplayCountdownSeconds(value: Int) {
        store.edit { prefs -> prefs[AUTOPLAY_COUNTDOWN_SECONDS] = value.coerceIn(2, 60) }
    }

    suspend fun setAudioPreferredLanguage(lang: String) {
        store.edit { prefs -> prefs[AUDIO_PREFERRED_LANGUAGE] = lang }
    }

    suspend fun setAudioSecondaryLanguage(lang: String) {
        store.edit { prefs -> prefs[AUDIO_SECONDARY_LANGUAGE] = lang }
    }

    suspend fun setSubtitleSecondaryLanguage(lang: String) {
        store.edit { prefs -> prefs[SUBTITLE_SECONDARY_LANGUAGE] = lang }
    }

    suspend fun setTunnelingEnabled(value: Boolean) {
        store.edit { prefs -> prefs[TUNNELING_ENABLED] = value }
    }

    suspend fun setSubtitleTextSizePercent(value: Int) {
        store.edit { prefs -> prefs[SUBTITLE_TEXT_SIZE_PERCENT] = value.coerceIn(50, 200) }
    }

    suspend fun setSubtitleVerticalOffsetPercent(value: Int) {
        store.edit { prefs -> prefs[SUBTITLE_VERTICAL_OFFSET_PERCENT] = value.coerceIn(0, 40) }
    }

    suspend fun setSubtitleBold(value: Boolean) {
        store.edit { prefs -> prefs[SUBTITLE_BOLD] = value }
    }

    suspend fun setSubtitleTextColor(value: Int) {
        store.edit { prefs -> prefs[SUBTITLE_TEXT_COLOR] = value }
    }

    suspend fun setSubtitleBackgroundColor(value: Int) {
        store.edit { prefs -> prefs[SUBTITLE_BACKGROUND_COLOR] = value }
    }

    suspend fun setSubtitleOutlineColor(value: Int) {
        store.edit { prefs -> prefs[SUBTITLE_OUTLINE_COLOR] = value }
    }

    suspend fun setDefaultPlayer(value: String) {
        store.edit { prefs -> prefs[DEFAULT_PLAYER] = value }
    }

    suspend fun setFrameRateMatching(value: Boolean) {
        store.edit { prefs -> prefs[FRAME_RATE_MATCHING] = value }
    }

    suspend fun setVideoDecoderMode(value: String) {
        store.edit { prefs -> prefs[VIDEO_DECODER_MODE] = value }
    }

    // Persist that the first launch has completed.
    suspend fun setFirstLaunchDone() {
        store.edit { prefs -> prefs[FIRST_LAUNCH] = false }
    }

    // -------------------------------------------------------------------------
    // Trakt — global (legacy)
    // -------------------------------------------------------------------------

    // Copies legacy global tokens into the active profile's slots, once.
    suspend fun migrateGlobalTraktTokenToActiveProfile() {
        // The guard is checked before anything is read, so once the flag is set later calls never
        // touch the global keys again, even if they reappear.
        if (store.data.map { it[TRAKT_TOKENS_MIGRATED] == true }.first()) return

        val globalAccess = store.data.map { it[TRAKT_ACCESS_TOKEN] }.first()
        val activeId     = store.data.map { it[ACTIVE_PROFILE_ID] }.first()

        // With no global token or no active profile there is nothing to copy, yet the flag is
        // still set, so the migration is never retried after a profile is chosen later.
        if (globalAccess.isNullOrBlank() || activeId == null) {
            store.edit { it[TRAKT_TOKENS_MIGRATED] = true }
            return
        }

        val globalRefresh  = store.data.map { it[TRAKT_REFRESH_TOKEN] }.first()
        // A missing global expiry is copied as 0L, which reads as an expiry at the epoch.
        val globalExpiry   = store.data.map { it[TRAKT_TOKEN_EXPIRY] ?: 0L }.first()
        val globalUsername = store.data.map { it[TRAKT_USERNAME] }.first()

        // Copy and removal happen in one edit, so the global keys and the per-profile keys are
        // never both missing or both present for a reader of the store.
        store.edit { prefs ->
            prefs[traktAccessKey(activeId)]   = globalAccess
            // Null refresh token or username is skipped rather than written, leaving any existing
            // per-profile value in place; the access token and expiry always overwrite.
            if (globalRefresh != null) prefs[traktRefreshKey(activeId)] = globalRefresh
            prefs[traktExpiryKey(activeId)]   = globalExpiry
            if (globalUsername != null) prefs[traktUsernameKey(activeId)] = globalUsername
            prefs.remove(TRAKT_ACCESS_TOKEN)
            prefs.remove(TRAKT_REFRESH_TOKEN)
            prefs.remove(TRAKT_TOKEN_EXPIRY)
            prefs.remove(TRAKT_USERNAME)
            prefs[TRAKT_TOKENS_MIGRATED] = true
        }
    }

    // -------------------------------------------------------------------------
    // Trakt — per-profile Flows
    // -------------------------------------------------------------------------
    fun traktAccessTokenFor(profileId: String)   = store.data.map { it[traktAccessKey(profileId)]   }
    fun traktRefreshTokenFor(profileId: String)  = store.data.map { it[traktRefreshKey(profileId)]  }
    fun traktTokenExpiryFor(profileId: String)   = store.data.map { it[traktExpiryKey(profileId)]   }
    fun traktUsernameFor(profileId: String)      = store.data.map { it[traktUsernameKey(profileId)]}

    suspend fun saveTraktTokensFor(
        profileId:    String,
        accessToken:  String,
        refreshToken: String,
        expiresIn:    Int,
    ) {
        store.edit { prefs ->
            prefs[traktAccessKey(profileId)]  = accessToken
            prefs[traktRefreshKey(profileId)] = refreshToken
            // Stored as an absolute wall-clock deadline in milliseconds; expiresIn is widened to
            // Long before multiplying so large values cannot overflow Int. Example: expiresIn 7200
            // at now 1_000_000 gives 1_000_000 + 7_200_000 = 8_200_000.
            prefs[traktExpiryKey(profileId)]  = System.currentTimeMillis() + (expiresIn * 1000L)
        }
    }

    suspend fun saveTraktUsernameFor(profileId: String, username: String) {
        store.edit { it[traktUsernameKey(profileId)] = username }
    }

    /**
     * Removes all four per-profile Trakt keys together, including the username.
     */
    suspend fun clearTraktTokensFor(profileId: String) {
        store.edit { prefs ->
            prefs.remove(traktAccessKey(profileId))
            prefs.remove(traktRefreshKey(profileId))
            prefs.remove(traktExpiryKey(profileId))
            prefs.remove(traktUsernameKey(profileId))
        }
    }

    // -------------------------------------------------------------------------
    // Profiles
    // -------------------------------------------------------------------------

    suspend fun setActiveProfileId(id: String) {
        store.edit { it[ACTIVE_PROFILE_ID] = id }
    }

    /** Clears the current profile selection. */
    suspend fun clearActiveProfileId() {
        // Removing the id makes activeTraktAccessToken and activeTraktUsername emit null.
        store.edit { it.remove(ACTIVE_PROFILE_ID) }
    }

    suspend fun setLocalDataMigrated(value: Boolean) {
        store.edit { prefs -> prefs[LOCAL_DATA_MIGRATED] = value }
    }

    suspend fun setLastCatalogRefreshAt(value: Long) {
        store.edit { prefs -> prefs[LAST_CATALOG_REFRESH_AT] = value }
    }

    suspend fun setLastMoviesShowsRefreshAtFor(clockKey: String, value: Long) {
        store.edit { prefs -> prefs[lastMoviesShowsRefreshAtKey(clockKey)] = value }
    }

    suspend fun setPreferredQuality(quality: String) {
        store.edit { prefs -> prefs[PREFERRED_QUALITY] = quality }
    }

    suspend fun setAutoplayNext(value: Boolean) {
        store.edit { it[AUTOPLAY_NEXT] = value }
    }

    suspend fun setAutoplayPreviews(value: Boolean) {
        store.edit { it[AUTOPLAY_PREVIEWS] = value }
    }

    suspend fun setSubtitleLanguage(lang: String) {
        store.edit { prefs -> prefs[SUBTITLE_LANGUAGE] = lang }
    }

    suspend fun setAppLocale(locale: String) {
        store.edit { prefs -> prefs[APP_LOCALE] = locale }
    }

    /**
     * Locale and region are written in one edit so they never disagree for a reader.
     */
    suspend fun setLocaleAndRegion(locale: String, region: String) {
        store.edit { prefs ->
            prefs[APP_LOCALE] = locale
            prefs[APP_REGION] = region
        }
    }

    suspend fun dismissTraktBanner() {
        store.edit { prefs -> prefs[TRAKT_BANNER_DISMISSED] = true }
    }
}
