package com.norteren.doevstream.feature.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.norteren.doevstream.core.ui.theme.TextSecondary

/**
 * Item content that shows each string of the list as a line of secondary text.
 */
@Suppress("UNCHECKED_CAST")
private class Items6Content(
    private val items: List<Any>
) : @Composable LazyItemScope.(Int) -> Unit {
    /**
     * The scope receiver is unused; each line is plain text, 13 sp.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Every element must be a String; any other element throws ClassCastException here.
        val item = items[index] as String
        Text(
            text = item,
            color = TextSecondary,
            fontSize = 13.sp
        )
    }
}
