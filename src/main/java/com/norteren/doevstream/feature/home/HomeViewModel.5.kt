/*
 * Keeps the home screen's state in a private MutableStateFlow and exposes it as a read-only
 * StateFlow. Alongside it, the class holds the current language code and the raw rows as they came
 * from the network or database.
 */
package com.norteren.doevstream.feature.home

import android.app.Application
import android.content.Context
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.util.AppStrings
import java.util.concurrent.CancellationException
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * application and languageManager are only constructor parameters, and languageManager is read
 * once to build currentLanguage.
 */
class HomeViewModel(
    application     : Application,
    languageManager : LanguageManager,
    private val application_   : Application,
    private val tmdbMetaEnricher: TmdbMetaEnricherContract,
    private val watchHistoryRepo : WatchHistoryRepositoryContract,
    private val addonRepository  : AddonRepositoryContract,
    private val addonDao         : AddonDao,
    private val continueWatchingDao : ContinueWatchingDao,
    private val settingsDao        : SettingsDao,
    private val profileRepository: ProfileRepositoryContract,
) : ViewModel() {
    /**
     * state is the same flow as _state, typed as read-only StateFlow.
     */
    private val _state   = MutableStateFlow(HomeUiState())
    val state: StateFlow<HomeUiState> = _state

    /**
     * Eagerly starts collecting at construction and keeps value current without subscribers.
     * getCode() fills it until the first emission.
     */
    private val currentLanguage: StateFlow<String> = languageManager.currentCode
        .stateIn(viewModelScope, SharingStarted.Eagerly, languageManager.getCode())

    /**
     * applicationContext belongs to the process, not a screen, so holding it lasts the ViewModel's
     * lifetime.
     */
    private val appContext: Context = application_.applicationContext

    /** Catalog/continue rows — unlocalized items exactly as they come from the network/DB. */
    private val _allRows = MutableStateFlow<List<HomeContentRow>>(emptyList())


}
