package com.norteren.doevstream.tablet.ui.profile

/**
 * View-state for the Kids' Lock section of the Profiles page.
 */
sealed class KidsPinState {
    /**
     * Shown until the first fetch finishes, and again at the start of each refresh.
     */
    object Loading : KidsPinState()
    /**
     * `hash = null` means no PIN is set for this account.
     */
    data class Known(val hash: String?) : KidsPinState()
    /** The PIN state could not be loaded. */
    object Unavailable : KidsPinState()
}
