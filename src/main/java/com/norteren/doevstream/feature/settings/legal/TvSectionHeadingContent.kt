/*
 * Draws a section heading for the TV list at 16sp, cut off after two lines.
 */
package com.norteren.doevstream.feature.settings.legal

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.sp
import unnamed.pk0

private class TvSectionHeadingContent(
    private val section: LegalSection,
) : (Composer, Int) -> Unit {
    /**
     * The heading comes only from the captured section; composer and i are not read here.
     */
    override fun invoke(composer: Composer, i: Int) {
        Text(section.heading, color = pk0.c, fontSize = 16.sp, maxLines = 2)
    }
}
