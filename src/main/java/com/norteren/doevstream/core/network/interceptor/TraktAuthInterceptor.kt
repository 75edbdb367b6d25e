/*
 * Attaches a Bearer token to Trakt requests. The setters may run on any thread and in any order,
 * and each request uses the values current when it is intercepted.
 */
package com.norteren.doevstream.core.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the active profile's Trakt access token as a Bearer header. TraktRepository pushes the
 * token and the re-auth flag in; while re-auth is needed the stored token is known to be bad and
 * is not sent.
 */
class TraktAuthInterceptor : Interceptor {
    @Volatile private var accessToken: String? = null
    @Volatile private var needsReauth: Boolean = false

    fun setAccessToken(token: String?) {
        accessToken = token
    }

    fun setNeedsReauth(value: Boolean) {
        needsReauth = value
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Read once, so the check and the header use the same token even if setAccessToken runs in
        // between.
        val token = accessToken
        val request = if (token.isNullOrBlank() || needsReauth) {
            chain.request()
        } else {
            chain.request().newBuilder().header("Authorization", "Bearer $token").build()
        }
        return chain.proceed(request)
    }
}
