/*
 * Shows each UiText collected from a flow as a short toast, resolving the text against the stored
 * context. Values of other types raise ClassCastException.
 */
package com.norteren.doevstream.tablet.ui

import android.content.Context
import android.widget.Toast

import com.norteren.doevstream.core.ui.util.UiText

import kotlinx.coroutines.flow.FlowCollector

internal class UiTextToastCollector<T>(
    private val context: Context
) : FlowCollector<T> {

    fun emit(text: UiText) {
        Toast.makeText(context, text.resolve(context), Toast.LENGTH_SHORT).show()
    }

    override suspend fun emit(value: T) {
        emit(value as UiText)
    }
}
