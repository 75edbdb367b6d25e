/*
 * Draws one season chip in a lazy list. The item at the index is read as a season number, and the
 * chip's label and colors come from the current DetailUiState in the shared State. Clicks go back
 * to DetailViewModel: a tap calls selectSeason and a long press calls toggleSeasonWatched. The
 * view model then updates the state, and because stateDelegate.value is read during composition,
 * the chip recomposes with the new selection and counts.
 */
package com.norteren.doevstream.feature.detail

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norteren.doevstream.R
import com.norteren.doevstream.core.ui.theme.BackgroundCard
import com.norteren.doevstream.core.ui.theme.DoevRed
import com.norteren.doevstream.core.ui.theme.TextPrimary

@OptIn(ExperimentalFoundationApi::class)
@Suppress("UNCHECKED_CAST")
private class Items8Content(
    private val items: List<Any>,
    private val viewModel: DetailViewModel,
    private val stateDelegate: State<DetailUiState>
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Every item must be an Int, since any other value makes this cast throw
        // ClassCastException.
        val season = items[index] as Int
        val st = stateDelegate.value
        // Season label, followed by the watched/total counts when any are known.
        val progress = st.seasonProgress[season]
        val label = buildString {
            append(stringResource(R.string.detail_season, season))
            // A missing entry or a zero total adds no suffix; for example, watched 3 and total 10
            // append " (3/10)" after the season text.
            if (progress != null && progress.total > 0) {
                append(" (${progress.watched}/${progress.total})")
            }
        }
        // Only the chip whose season equals selectedSeason gets the DoevRed background.
        val isSelected = stateDelegate.value.selectedSeason == season
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(if (isSelected) DoevRed else BackgroundCard)
                .combinedClickable(
                    onClick = { viewModel.selectSeason(season) },
                    onLongClick = { viewModel.toggleSeasonWatched(season) }
                )
                .padding(horizontal = 16.dp, vertical = 8.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = label,
                color = TextPrimary,
                fontSize = 14.sp
            )
        }
    }
}
