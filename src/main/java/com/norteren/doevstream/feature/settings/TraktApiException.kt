package com.norteren.doevstream.feature.settings

/**
 * A Trakt API call answered with an HTTP error [code]; 401 means the stored token was refused.
 */
class TraktApiException(val code: Int) : Exception("Trakt API error $code")
