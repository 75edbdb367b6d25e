package com.norteren.doevstream.feature.player

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that shows each emitted message as a short Toast.
 */
internal class ToastCollector(
    private val context: Context
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Toast must be shown from the main thread.
        Toast.makeText(context, value, Toast.LENGTH_SHORT).show()
    }
}
