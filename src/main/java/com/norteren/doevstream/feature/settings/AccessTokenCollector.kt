/*
 * Feeds every emitted access token into the repository's auth interceptor.
 */
package com.norteren.doevstream.feature.settings

import kotlinx.coroutines.flow.FlowCollector

internal class AccessTokenCollector(
    private val repository: TraktRepository,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // Null is passed on unchanged.
        repository.authInterceptor.setAccessToken(value)
    }
}
