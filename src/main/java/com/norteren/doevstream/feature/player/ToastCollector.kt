package com.norteren.doevstream.feature.player

import android.content.Context
import android.widget.Toast
import unnamed.EmissionCollector

/**
 * An [EmissionCollector] that shows each emitted message as a short Toast.
 */
internal class ToastCollector(
    private val context: Context
) : EmissionCollector<String> {
    override suspend fun emit(value: String) {
        // Toast must be shown from the main thread.
        Toast.makeText(context, value, Toast.LENGTH_SHORT).show()
    }
}
