package com.norteren.doevstream.feature.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.ui.welcome.WelcomeStore
import kotlinx.coroutines.launch

class WelcomeViewModel(
    private val prefs: AppPreferences,
    private val context: Context,
) : ViewModel() {

    /**
     * Applies the chosen language unless welcome side effects are disabled,
     * then marks the welcome flow complete and runs [then].
     */
    fun choose(code: String, then: () -> Unit) {
        // Runs asynchronously; then is invoked after completion, not immediately on return.
        viewModelScope.launch {
            if (!WelcomeStore.sideEffectsDisabled) {
                prefs.applyWelcomeLanguage(code)
            }
            // Completion is recorded even when the language step is skipped.
            WelcomeStore.complete(context)
            then()
        }
    }
}
