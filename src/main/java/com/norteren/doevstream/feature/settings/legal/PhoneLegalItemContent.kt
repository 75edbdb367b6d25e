/*
 * Renders one legal section as a phone lazy-list item: a 19sp heading, then each block at 15sp.
 * The item index must be a valid position in items. Each block is preceded by a 10dp spacer, so
 * there is also a gap between the heading and the first block.
 */
package com.norteren.doevstream.feature.settings.legal

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.pk0
import unnamed.r52

private class PhoneLegalItemContent(
    private val items: List<LegalSection>,
) : (LazyItemScope, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        val section = items[index]
        Column(Modifier.padding(top = 20.dp)) {
            Text(section.heading, color = pk0.c, fontSize = 19.sp, fontWeight = r52.u)
            section.blocks.forEach {
                Spacer(Modifier.height(10.dp))
                LegalBlockText(it, 15.sp)
            }
        }
    }
}
