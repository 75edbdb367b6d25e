package com.norteren.doevstream.tablet.ui

import android.content.Context
import android.widget.Toast

import com.norteren.doevstream.core.ui.util.UiText

import unnamed.Continuation
import unnamed.FlowCollector
import unnamed.Unit

internal class UiTextToastCollector<T>(
    private val context: Context
) : FlowCollector<T> {

    /**
     * The text is resolved against the given context at emit time, so it follows that context's
     * current locale.
     */
    fun emit(text: UiText, continuation: Continuation<in Unit>): Any? {
        Toast.makeText(context, text.resolve(context), Toast.LENGTH_SHORT).show()
        return Unit.INSTANCE
    }

    /**
     * Values are cast to UiText, so the collected flow must carry only UiText.
     */
    override fun emit(value: T, continuation: Continuation<in Unit>): Any? {
        return emit(value as UiText, continuation)
    }
}
