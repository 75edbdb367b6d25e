/*
 * Renders one addon stream row in a lazy list: the item at the given index is drawn as a
 * StreamCard, and its click, focus and left-key events go to the handlers passed in, with a click
 * sending the stream's url and infoHash.
 */
package com.norteren.doevstream.tablet.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import com.norteren.doevstream.core.network.model.StreamObject
import unnamed.LazyItemContent

internal class AddonStreamsItemContent(
    private val items: List<Any>,
    private val panelFr: FocusRequester?,
    private val onPlayStream: (String, String?) -> Unit,
    private val onStreamFocused: (StreamObject) -> Unit,
    private val onLeft: () -> Unit
) : LazyItemContent {
    @Composable
    override fun LazyItemScope.invoke(index: Int) {
        // The cast throws if the list holds anything other than a StreamObject.
        val stream = items[index] as StreamObject
        StreamCard(
            stream = stream,
            isFirst = index == 0,
            panelFr = if (index == 0) panelFr else null,
            onClick = { onPlayStream(stream.url, stream.infoHash) },
            onFocused = { onStreamFocused(stream) },
            onLeft = onLeft
        )
    }
}
