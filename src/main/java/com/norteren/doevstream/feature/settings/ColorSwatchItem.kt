/*
 * Draws one selectable color swatch of a lazy grid: a 40dp circle filled with the color, with a
 * one-line localized name under it. The entry is read by index from a shared untyped list, and
 * each entry must be a pair of a color int and a string resource id. Tapping the swatch passes the
 * color to the selection callback and then closes the dialog by setting the shared flag to false.
 * The entry whose color equals the current color gets a thicker red ring and a red label.
 */
package com.norteren.doevstream.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norteren.doevstream.core.ui.theme.DoevRed

class ColorSwatchItem(
    private val items: List<Any?>,
    private val currentColor: Int,
    private val onColorSelected: (Int) -> Unit,
    private val showDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // Each entry pairs a color value with the string resource of its name.
        val (colorValue, nameRes) = items[index] as Pair<*, *>
        // Both halves of the pair are cast through Number, so any numeric type is accepted. An
        // entry that is not a pair, or whose halves are not numbers, throws ClassCastException.
        val coloredValue = (colorValue as Number).toInt()
        val localizedName = (nameRes as Number).toInt()
        // Selection is an exact int comparison, so at most one distinct color value is highlighted
        // unless the list holds duplicates.
        val isSelected = coloredValue == currentColor
        Column(
            modifier = Modifier.clickable {
                onColorSelected(coloredValue)
                showDialog.value = false
            },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // An unselected color of 0, which is fully transparent as an ARGB int, gets a
            // 0.3-alpha white ring instead of 0.15.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(Color(coloredValue), CircleShape)
                    .border(
                        width = if (isSelected) 2.dp else 1.dp,
                        color = if (isSelected) DoevRed
                        else if (coloredValue == 0) Color.White.copy(alpha = 0.3f)
                        else Color.White.copy(alpha = 0.15f),
                        shape = CircleShape,
                    ),
            )
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = stringResource(localizedName),
                color = if (isSelected) DoevRed else Color.White.copy(alpha = 0.7f),
                fontSize = 10.sp,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
        }
    }
}
