/*
 * Immutable snapshot of phone pairing: the token and user code, the imported session, and the
 * expiry and error flags.
 */
package com.norteren.doevstream.tablet.ui.auth

import com.norteren.doevstream.core.supabase.PairedSessionData

data class PairingState(
    val token: String? = null,
    val userCode: String? = null,
    val sessionReady: PairedSessionData? = null,
    val expired: Boolean = false,
    val error: String? = null,
)
