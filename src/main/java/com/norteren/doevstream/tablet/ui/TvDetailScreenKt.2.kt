package com.norteren.doevstream.tablet.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.norteren.doevstream.core.network.model.MetaFull
import com.norteren.doevstream.core.ui.tour.tourTarget
import com.norteren.doevstream.core.ui.util.catalogRowTitle
import com.norteren.doevstream.core.ui.util.runtimeText
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.theme.TvColors
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Composable
private fun InfoZone(full: MetaFull, state: TvDetailViewModel.TvDetailState) {
    val oneSeason = stringResource(R.string.tv_detail_one_season)
    val seasonsCount = stringResource(R.string.tv_detail_seasons_count)
    val aired = stringResource(R.string.tv_detail_aired)
    val castPrefix = stringResource(R.string.tv_detail_cast_prefix)
    val directorLabel = stringResource(R.string.tv_detail_director)
    val directorsLabel = stringResource(R.string.tv_detail_directors)

    val watchProviders = state.watchProviders
    if (watchProviders.isNotEmpty()) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            for (provider in watchProviders) {
                AsyncImage(
                    model = provider.logoUrl,
                    contentDescription = provider.name,
                    modifier = Modifier.height(24.dp).clip(RoundedCornerShape(4.dp)),
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }

    // An episode selection counts only for series; any other type shows the plain title and no
    // aired date.
    val selectedEpisode = state.selectedEpisode?.takeIf { full.type == "series" }
    var title = state.localizedName ?: full.name
    if (selectedEpisode != null) {
        // Season and episode are zero-padded to two digits, so season 1 episode 5 gives "S01E05"
        // and 12 stays "12".
        title = title + " S" + selectedEpisode.season.toString().padStart(2, '0') + "E" +
            selectedEpisode.episode.toString().padStart(2, '0')
    }

    // The title starts large and shrinks step by step until it fits; it is drawn only once it fits.
    var titleFontSize by remember(title) { mutableStateOf(39.sp) }
    // Keyed on the title, so a new episode or name restarts at 39 sp and stays hidden until it
    // fits again.
    var titleReady by remember(title) { mutableStateOf(false) }
    Text(
        text = title,
        modifier = Modifier.drawWithContent {
            // Skipping the draw hides the oversized passes, so the title never flashes at a size
            // that is later dropped.
            if (titleReady) {
                drawContent()
            }
        },
        color = Color.White,
        fontSize = titleFontSize,
        fontWeight = FontWeight.Bold,
        lineHeight = (titleFontSize.value * 1.1f).sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        onTextLayout = { result ->
            if (result.hasVisualOverflow && titleFontSize.value > 27f ||
                result.lineCount > 1 && titleFontSize.value > 30f
            ) {
                // Shrinking by 1 sp triggers a new layout, so this runs again until the text fits.
                // Overflow stops shrinking at 27 sp and a second line stops it at 30 sp. For
                // example, a title that wraps keeps shrinking from 39 sp down to 30 sp even if two
                // lines would fit.
                titleFontSize = (titleFontSize.value - 1f).sp
            } else {
                titleReady = true
            }
        },
    )

    val meta = buildList {
        full.year?.let { add(it.toInt().toString()) }
        full.genres?.firstOrNull()?.let { add(catalogRowTitle(it)) }
        if (full.type == "series") {
            // Seasons are counted as distinct season numbers across all videos; with no videos the
            // count is 0 and no season entry is added.
            val seasons = (full.videos ?: emptyList()).map { it.season }.distinct().size
            if (seasons > 0) {
                // The format string gets the season count, e.g. 3 seasons fills its placeholder
                // with 3.
                add(if (seasons == 1) oneSeason else seasonsCount.format(seasons))
            }
        } else {
            full.runtime?.takeIf { it.isNotBlank() }?.let { add(runtimeText(it)) }
        }
        // The HD and 5.1 tags are always added, so the list is never empty and the meta line
        // always shows.
        add("HD")
        add("5.1")
    }
    if (meta.isNotEmpty()) {
        Text(
            text = meta.joinToString("  \u2022  "),
            color = TvColors.textMeta,
            fontSize = 16.sp,
        )
    }

    // The IMDb rating wins. Release info is used only when there is no rating and it is not blank.
    val rating = full.imdbRating?.let { "\u2605  $it" }
        ?: full.releaseInfo?.takeIf { it.isNotBlank() }
    if (rating != null) {
        Text(
            text = rating,
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .background(Color.White.copy(alpha = 0.1f), RectangleShape)
                .padding(horizontal = 8.dp, vertical = 3.dp),
            color = Color(0xFFF5C518),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }

    // Keyed only on the release string, so a change of type or locale label alone does not rebuild
    // this text.
    val airedText = remember(state.selectedEpisode?.released) {
        state.selectedEpisode?.released
            ?.takeIf { full.type == "series" }
            ?.let { released ->
                runCatching {
                    // Only the first 10 characters are parsed, so a full timestamp is read as its
                    // date part. Any parse failure drops the aired line instead of throwing.
                    aired + " " + LocalDate.parse(released.take(10))
                        .format(DateTimeFormatter.ofPattern("MMM d, yyyy"))
                }.getOrNull()
            }
    }
    if (airedText != null) {
        Text(
            text = airedText,
            color = Color.White.copy(alpha = 0.75f),
            fontSize = 14.sp,
        )
    }

    // Fallback order is the episode overview, then the localized overview, then the description,
    // each skipped when blank.
    val overview = state.selectedEpisode?.overview?.takeIf { it.isNotBlank() }
        ?: state.localizedOverview?.takeIf { it.isNotBlank() }
        ?: full.description?.takeIf { it.isNotBlank() }
    if (overview != null) {
        AutoSizeSummaryText(overview, 4, Color.White.copy(alpha = 0.82f))
    }

    val cast = full.cast?.takeIf { it.isNotEmpty() }
    if (cast != null) {
        Text(
            text = castPrefix + "  " + cast.take(4).joinToString(", "),
            modifier = Modifier.tourTarget("tab_detail_cast"),
            color = Color.White.copy(alpha = 0.68f),
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }

    val director = full.director?.takeIf { it.isNotEmpty() }
    if (director != null) {
        Text(
            text = (if (director.size == 1) directorLabel else directorsLabel) + ":  " +
                director.joinToString(", "),
            color = Color.White.copy(alpha = 0.68f),
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
