/*
 * Gives the UI layer ActiveProfileLanguage's app-language flow as a ViewModel property.
 */
package com.norteren.doevstream.tablet.ui.profile

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * Exposes the active-profile app language
 * ([ActiveProfileLanguage.currentAppLanguage]).
 */
class LocaleViewModel(
    activeProfileLanguage: ActiveProfileLanguage,
) : ViewModel() {
    /**
     * The same StateFlow object is reused, not copied.
     */
    val appLanguage: StateFlow<String> = activeProfileLanguage.currentAppLanguage
}
