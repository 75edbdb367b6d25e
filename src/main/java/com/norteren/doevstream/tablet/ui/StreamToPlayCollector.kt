/*
 * Collects StreamToPlay values from a flow and forwards url, infoHash, title, poster, season and
 * episode to onPlayStream. A value of another type raises ClassCastException.
 */
package com.norteren.doevstream.tablet.ui

import kotlinx.coroutines.flow.FlowCollector

internal class StreamToPlayCollector<T>(
    private val onPlayStream: (String?, String?, String, String?, Int, Int) -> Unit
) : FlowCollector<T> {

    fun emit(play: TvDetailViewModel.StreamToPlay) {
        onPlayStream.invoke(play.url, play.infoHash, play.title, play.poster, play.season, play.episode)
    }

    override suspend fun emit(value: T) {
        emit(value as TvDetailViewModel.StreamToPlay)
    }
}
