/*
 * Mirrors each emitted re-authentication flag into the repository's interceptor and its state.
 */
package com.norteren.doevstream.feature.settings

import kotlinx.coroutines.flow.FlowCollector

internal class NeedsReauthCollector(
    private val repository: TraktRepository,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        repository.authInterceptor.setNeedsReauth(value)
        // Observers see the flag only after the interceptor already has it.
        repository._needsReauth.value = value
    }
}
