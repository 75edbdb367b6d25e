/*
 * Shows a full-screen modal age picker for ages 3 to 12, laid out as two rows of five round
 * buttons with a Cancel button beneath them. Focus moves over a grid of FocusRequesters that
 * mirrors ageRows, with Cancel treated as a one-column third row; frAt and rowSize turn a (row,
 * column) pair into a spot in that grid. On first composition, the current age's button takes
 * focus, or the first button if there is no valid current age. Each button's key handler does its
 * own clamped D-pad navigation, and choices are reported through onSelect or onCancel, while
 * system Back also calls onCancel.
 */
package com.norteren.doevstream.tablet.ui.profile

import android.view.KeyEvent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.tablet.ui.components.dpad
import com.norteren.doevstream.tablet.ui.components.touchClickable
import com.norteren.doevstream.tablet.ui.components.tvClickable
import com.norteren.doevstream.tablet.ui.theme.TvColors
import kotlinx.coroutines.delay

private val ages = (3..12).toList()
/**
 * chunked(5) yields two rows of five here, and the /5 and %5 in the initial-focus code assume the
 * same chunk size, so they must change together.
 */
private val ageRows = ages.chunked(5)

/**
 * D-pad-friendly age picker: rows of age buttons plus a Cancel button below them.
 */
@Composable
fun TvAgeSetupDialog(
    currentAge: Int?,
    onSelect: (Int) -> Unit,
    onCancel: () -> Unit,
) {
    // Remembered so each button keeps the same requester across recompositions; the nested list
    // has exactly the shape of ageRows, so ageFRs[r][c] belongs to the button for ageRows[r][c].
    val ageFRs = remember { ageRows.map { row -> row.map { FocusRequester() } } }
    val cancelFR = remember { FocusRequester() }
    // The extra last row is the Cancel button.
    val totalRows = ageRows.size + 1

    // System Back is intercepted and treated the same as pressing Cancel.
    BackHandler { onCancel() }

    LaunchedEffect(Unit) {
        // Focus is requested after a 100 ms delay rather than immediately in the first
        // composition; any exception from requestFocus below is swallowed, and focus stays where
        // it was.
        delay(100)
        // Flat index of currentAge in ages, or -1 when currentAge is null or outside 3..12.
        // Example: age 9 has index 6, giving row 6 / 5 = 1 and column 6 % 5 = 1, the second button
        // of the second row.
        val target = currentAge?.let { ages.indexOf(it).takeIf { idx -> idx >= 0 } } ?: -1
        try {
            if (target >= 0) {
                ageFRs[target / 5][target % 5].requestFocus()
            } else {
                // With no valid current age, the first button (age 3) gets focus.
                ageFRs[0][0].requestFocus()
            }
        } catch (_: Exception) { }
    }

    // Near-opaque black scrim covering the whole screen, with the panel centred on it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.85f)),
        contentAlignment = Alignment.Center,
    ) {
        val panelShape = RoundedCornerShape(16.dp)
        // 460 dp wide with 36 dp padding on each side leaves 388 dp, enough for five 64 dp buttons
        // plus four 10 dp gaps (360 dp).
        Column(
            modifier = Modifier
                .width(460.dp)
                .clip(panelShape)
                .background(Color(0xFF1A1A1A), panelShape)
                .border(1.dp, Color.White.copy(alpha = 0.15f), panelShape)
                .padding(36.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.kids_age_title),
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.kids_age_ranges),
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(24.dp))

            // rIdx and cIdx are the button's position in the focus grid as well as in ageRows.
            ageRows.forEachIndexed { rIdx, row ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
                ) {
                    row.forEachIndexed { cIdx, age ->
                        val isSelected = currentAge != null && age == currentAge
                        // Per-button focus flag, set by tvClickable's onFocusChanged callback and
                        // read by the fill and border below.
                        val isFocused = remember { mutableStateOf(false) }

                        Box(
                            modifier = Modifier
                                .size(64.dp)
                                .clip(CircleShape)
                                .background(
                                    when {
                                        // Selection wins over focus for the fill, so a focused
                                        // selected button stays red and shows focus only through
                                        // its 3 dp white border; unfocused selected buttons get 2
                                        // dp, and other buttons get none.
                                        isSelected -> TvColors.BrandRed
                                        isFocused.value -> Color.White.copy(alpha = 0.2f)
                                        else -> Color.White.copy(alpha = 0.08f)
                                    },
                                    CircleShape,
                                )
                                .border(
                                    width = if (isFocused.value) 3.dp else if (isSelected) 2.dp else 0.dp,
                                    color = if (!isFocused.value && !isSelected) Color.Transparent else Color.White,
                                    shape = CircleShape,
                                )
                                .focusRequester(ageFRs[rIdx][cIdx])
                                .onPreviewKeyEvent { keyEvent ->
                                    val event = keyEvent.nativeKeyEvent
                                    // Only key-down events navigate; key-up events pass through
                                    // unhandled.
                                    if (event.action != KeyEvent.ACTION_DOWN) return@onPreviewKeyEvent false
                                    // Maps the key to a row and column step, and any key that is
                                    // not one of the four directions returns false, leaving the
                                    // event unconsumed.
                                    val (dRow, dCol) = when (dpad(event.keyCode)) {
                                        KeyEvent.KEYCODE_DPAD_UP -> -1 to 0
                                        KeyEvent.KEYCODE_DPAD_DOWN -> 1 to 0
                                        KeyEvent.KEYCODE_DPAD_LEFT -> 0 to -1
                                        KeyEvent.KEYCODE_DPAD_RIGHT -> 0 to 1
                                        else -> return@onPreviewKeyEvent false
                                    }
                                    // Rows are clamped to 0..2, where 2 is the Cancel row, and
                                    // columns are clamped to the width of the target row. Example:
                                    // DOWN from row 1, column 3 gives row 2 and column 0, since
                                    // Cancel has width 1, so focus goes to Cancel.
                                    val newRow = (rIdx + dRow).coerceIn(0, totalRows - 1)
                                    val newCol = (cIdx + dCol).coerceIn(0, rowSize(newRow) - 1)
                                    // At an edge, such as RIGHT on the fifth button (column 5 is
                                    // clamped back to 4), the position does not change and the
                                    // event is left unconsumed.
                                    if (newRow == rIdx && newCol == cIdx) return@onPreviewKeyEvent false
                                    try {
                                        frAt(ageFRs, cancelFR, newRow, newCol).requestFocus()
                                    } catch (_: Exception) { }
                                    // The event is consumed even if requestFocus threw, so no
                                    // other handler acts on this direction key.
                                    true
                                }
                                .touchClickable { onSelect(age) }
                                .tvClickable(onClick = { onSelect(age) }, onFocusChanged = { isFocused.value = it }),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = age.toString(),
                                color = Color.White,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                }
                Spacer(Modifier.height(10.dp))
            }

            Spacer(Modifier.height(14.dp))
            // Cancel's own focus flag, which drives its highlight fill and border.
            var cancelFocused by remember { mutableStateOf(false) }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .clip(RoundedCornerShape(22.dp))
                    .background(
                        if (cancelFocused) Color.White.copy(alpha = 0.18f) else Color.Transparent,
                        RoundedCornerShape(22.dp),
                    )
                    .border(if (cancelFocused) 1.dp else 0.dp, Color.White, RoundedCornerShape(22.dp))
                    .focusRequester(cancelFR)
                    .onPreviewKeyEvent { keyEvent ->
                        val event = keyEvent.nativeKeyEvent
                        if (event.action != KeyEvent.ACTION_DOWN) return@onPreviewKeyEvent false
                        // Only UP is handled on Cancel; other keys are not consumed here.
                        if (dpad(event.keyCode) != KeyEvent.KEYCODE_DPAD_UP) return@onPreviewKeyEvent false
                        val lastRow = ageRows.size - 1
                        // This is always column 0 of the last age row, since that row is
                        // non-empty, so UP from Cancel lands on age 8.
                        val col = 0.coerceIn(0, rowSize(lastRow) - 1)
                        try {
                            frAt(ageFRs, cancelFR, lastRow, col).requestFocus()
                        } catch (_: Exception) { }
                        true
                    }
                    .touchClickable(onCancel)
                    .tvClickable(onClick = onCancel, onFocusChanged = { cancelFocused = it }),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.common_cancel),
                    color = Color.White.copy(alpha = 0.8f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

/**
 * Turns a grid position into a requester: rows inside ageRows index ageFRs, and any later row
 * means Cancel, with col ignored. Callers clamp col first, so no row of ageFRs is indexed past its
 * end.
 */
private fun frAt(ageFRs: List<List<FocusRequester>>, cancelFR: FocusRequester, row: Int, col: Int): FocusRequester =
    if (row < ageRows.size) ageFRs[row][col] else cancelFR

/**
 * Width of a grid row for column clamping; the Cancel row counts as one column, which pulls any
 * column to 0 when moving down onto it.
 */
private fun rowSize(row: Int): Int = if (row < ageRows.size) ageRows[row].size else 1
