package com.norteren.doevstream.tablet.ui

import unnamed.Continuation
import unnamed.FlowCollector
import unnamed.SixArgFunction
import unnamed.Unit

/**
 * Forwards each stream-to-play event to the six-argument play callback.
 */
internal class StreamToPlayCollector<T>(
    private val onPlayStream: SixArgFunction
) : FlowCollector<T> {

    fun emit(play: TvDetailViewModel.StreamToPlay, continuation: Continuation<in Unit>): Any? {
        // Argument order is url, infoHash, title, poster, season, episode; the callback must take
        // them in this order.
        onPlayStream.invoke(play.url, play.infoHash, play.title, play.poster, play.season, play.episode)
        return Unit.INSTANCE
    }

    /**
     * Every emitted value is cast to StreamToPlay, so a flow of any other type throws here.
     */
    override fun emit(value: T, continuation: Continuation<in Unit>): Any? {
        return emit(value as TvDetailViewModel.StreamToPlay, continuation)
    }
}
