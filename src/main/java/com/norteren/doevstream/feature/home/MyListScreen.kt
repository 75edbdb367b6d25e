/*
 * Shows the view model's saved list as a three-column poster grid, or an empty-state message when
 * the list has no entries. It collects model.myList as Compose state, maps each entry to a
 * ContentItem, and reports a tap as (type, id) through onContentClick.
 */
package com.norteren.doevstream.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norteren.doevstream.core.ui.components.ContentCard
import com.norteren.doevstream.core.ui.components.EmptyView
import com.norteren.doevstream.core.ui.components.PageBackdrop
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.core.ui.theme.DoevColors
import com.norteren.doevstream.core.ui.theme.LocalHazeState
import dev.chrisbanes.haze.hazeEffect

@Composable
fun MyListScreen(
    model: HomeViewModel,
    onContentClick: (String, String) -> Unit,
) {
    // collectAsState recomposes this screen each time myList emits a new value, so the grid
    // follows list changes without a manual refresh.
    val myList by model.myList.collectAsState()
    val hazeState = LocalHazeState.current
    // The safe call keeps a missing year as null instead of turning it into text.
    val listItems = myList.map { ContentItem(it.id, it.type, it.name, it.poster, it.background, year = it.year?.toString()) }

    // The haze effect is applied only when a LocalHazeState is provided; otherwise an empty
    // Modifier leaves the chain unchanged.
    Box(modifier = Modifier.fillMaxSize().background(DoevColors.Background).then(if (hazeState != null) Modifier.hazeEffect(hazeState) else Modifier), contentAlignment = Alignment.TopStart) {
        // Box draws children in order, so the backdrop stays behind both the empty view and the
        // grid.
        PageBackdrop()
        if (listItems.isEmpty()) {
            EmptyView(message = stringResource(R.string.home_my_list_empty))
        } else {
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 140.dp, bottom = 100.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Keying by id ties each card to its item across updates; ids must be unique,
                // because the lazy grid rejects duplicate keys.
                items(listItems, key = { it.id }) { item ->
                    ContentCard(item = item, onClick = { onContentClick(item.type, item.id) })
                }
            }
        }
    }
}
