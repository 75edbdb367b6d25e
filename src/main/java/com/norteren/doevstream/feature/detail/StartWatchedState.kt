/*
 * Delegates straight to loadWatchedState with the cleaned id.
 */
package com.norteren.doevstream.feature.detail

private suspend fun DetailViewModel.startWatchedState(cleanedId: String) {
    loadWatchedState(cleanedId)
}
