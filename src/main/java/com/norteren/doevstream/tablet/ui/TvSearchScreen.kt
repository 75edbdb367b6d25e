/*
 * Builds the TV search page around one TvSearchViewModel state. The on-screen keyboard edits the
 * query through the view model, and a debounced effect runs the search. The grid shows browse
 * items while the query is blank and search results otherwise. Focus moves between the top bar's
 * search icon, the keyboard, the genre list and the grid through shared FocusRequesters, and each
 * part hands its edge keys to the neighbour beside it. kbPos remembers the last focused key so
 * that pressing down from the search icon returns to it.
 */
package com.norteren.doevstream.tablet.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.activity.compose.BackHandler
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.components.touchClickable
import com.norteren.doevstream.tablet.ui.components.tvClickable
import com.norteren.doevstream.tablet.ui.home.TvTab
import com.norteren.doevstream.tablet.ui.home.TvTopNavBar
import com.norteren.doevstream.tablet.ui.search.TvSearchViewModel
import com.norteren.doevstream.tablet.ui.theme.TvColors
import kotlinx.coroutines.delay

/** Genres offered beside the keyboard (shown name, value sent to the catalogs); focusing one browses it while the query is blank. */
private val SEARCH_CATEGORIES = listOf(
    R.string.tv_cat_action to "Action", R.string.tv_cat_comedy to "Comedy", R.string.tv_cat_drama to "Drama",
    R.string.tv_cat_horror to "Horror", R.string.tv_cat_sci_fi to "Sci-Fi", R.string.tv_cat_thriller to "Thriller",
    R.string.tv_cat_documentary to "Documentary", R.string.tv_cat_animation to "Animation",
    R.string.tv_cat_romance to "Romance", R.string.tv_cat_crime to "Crime", R.string.tv_cat_adventure to "Adventure",
    R.string.tv_cat_biography to "Biography", R.string.tv_cat_family to "Family", R.string.tv_cat_fantasy to "Fantasy",
    R.string.tv_cat_film_noir to "Film-Noir", R.string.tv_cat_history to "History", R.string.tv_cat_music to "Music",
    R.string.tv_cat_musical to "Musical", R.string.tv_cat_mystery to "Mystery", R.string.tv_cat_short to "Short",
    R.string.tv_cat_sport to "Sport", R.string.tv_cat_superhero to "Superhero", R.string.tv_cat_war to "War",
    R.string.tv_cat_western to "Western",
)

/** Keyboard rows 1..6: letters then digits, six keys a row (row 0 holds Space and Clear). */
private val KEY_ROWS = listOf("abcdef", "ghijkl", "mnopqr", "stuvwx", "yz1234", "567890")

/**
 * The TV search page: the top bar with the visible tabs, an on-screen keyboard driven by the
 * D-pad, the genre list, and a grid of results that loads more browse pages near its end.
 */
@Composable
fun TvSearchScreen(
    onOpenDetail: (String, String) -> Unit,
    onBack: () -> Unit,
    onSelectTab: (TvTab) -> Unit,
    visibleTabs: List<TvTab>,
    onBackToHome: () -> Unit,
    viewModel: TvSearchViewModel = hiltViewModel(),
) {
    // The State object itself is kept beside the delegated value because it is passed to
    // observeGridLoadMore, so code running in that long-lived effect reads the current value
    // rather than the one captured at launch.
    val stateHolder = viewModel.state.collectAsState()
    val state by stateHolder
    val scope = rememberCoroutineScope()
    val gridState = rememberLazyGridState()
    val tabFr = remember { FocusRequester() }
    val menuFr = remember { FocusRequester() }
    val searchIconFR = remember { FocusRequester() }
    val firstCardFR = remember { FocusRequester() }
    val categoryFr = remember { FocusRequester() }
    // Seven rows of requesters: row 0 has two, for Space and Clear, and rows 1 to 6 have six each,
    // matching the rows SearchKeyboard builds. Changing KEY_ROWS or row 0 without changing this
    // shape makes keyFRs[r][c] go out of bounds.
    val keyFRs = remember { List(7) { row -> List(if (row == 0) 2 else 6) { FocusRequester() } } }
    // Starts on row 1, column 0, the same key that gets the first focus below. Every key updates
    // it when it gains focus.
    var kbPos by remember { mutableStateOf(KbPos(1, 0)) }
    val dpadActive = remember { mutableStateOf(true) }

    // Back from anywhere on this page goes to home through onBackToHome.
    BackHandler { onBackToHome() }

    // A typed query is searched once typing pauses; a blank one goes back to browsing.
    LaunchedEffect(state.query) {
        // The effect is keyed on the query, so each change cancels the pending delay and restarts
        // it, and only a query left unchanged for 350 ms is sent. Typing "a" then "b" 100 ms apart
        // searches once, for "ab". The effect also runs once on entry with the initial query.
        delay(350)
        viewModel.searchDirect(state.query)
    }

    LaunchedEffect(Unit) {
        // The short wait gives the keyboard time to be laid out; if its first key is still not
        // attached, requestFocusSafely drops the request and focus stays where it is.
        delay(300)
        keyFRs[1][0].requestFocusSafely()
    }

    // isBlank also covers queries made only of spaces, so a query of " " after a Space press still
    // shows the browse items.
    val gridItems = if (state.query.isBlank()) state.browseItems else state.searchResults
    // The effect restarts whenever the grid list changes, so the load-more watcher always follows
    // the list that is currently shown.
    LaunchedEffect(gridItems) { observeGridLoadMore(gridState, gridItems, viewModel, stateHolder) }

    Column(
        Modifier
            .fillMaxSize()
            .background(TvColors.background)
            .pointerInput(Unit) { awaitPointerEventScope { resetDpadActiveLoop(dpadActive) } },
    ) {
        // requestInitialFocus is false so the bar does not take focus from the keyboard's first
        // key. Down from the search icon returns to the key recorded in kbPos.
        TvTopNavBar(
            tab = TvTab.Home,
            onTabSelected = onSelectTab,
            onSearchClick = {},
            selectedTabFocusRequester = tabFr,
            menuFocusRequester = menuFr,
            requestInitialFocus = false,
            searchFocusRequester = searchIconFR,
            onSearchDownPressed = { keyFRs[kbPos.row][kbPos.col].requestFocusSafely() },
            suppressSelectedPill = true,
            profile = viewModel.activeProfile.collectAsState().value,
            tabs = visibleTabs,
        )
        Row(Modifier.fillMaxSize().padding(start = 32.dp, top = 12.dp, end = 24.dp)) {
            Column(Modifier.width(300.dp)) {
                // The query line; empty shows the browse header instead.
                Text(
                    state.query.ifEmpty { "…" },
                    color = Color.White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(bottom = 12.dp),
                )
                // The Space key's value goes to appendSpace, the Clear key's value replaces the
                // whole query through onQueryChange, and any letter or digit is appended. Leaving
                // the keyboard to the right goes to the genres, and leaving it upward goes to the
                // search icon.
                SearchKeyboard(
                    keyFRs,
                    kbPos,
                    onFocusChange = { row, col -> kbPos = KbPos(row, col) },
                    onKey = { value ->
                        when (value) {
                            " " -> viewModel.appendSpace()
                            "" -> viewModel.onQueryChange("")
                            else -> viewModel.appendChar(value)
                        }
                    },
                    onRightFromEdge = { categoryFr.requestFocusSafely() },
                    onUpFromTop = { searchIconFR.requestFocusSafely() },
                    onDownFromBottom = {},
                )
            }
            Spacer(Modifier.width(16.dp))
            // Only the first genre carries categoryFr, so every hand-off to the genres, from the
            // keyboard's right edge or from a card in the grid's first column, lands on the first
            // genre, not the one focused last.
            LazyColumn(Modifier.width(150.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // Each genre is paired with its label resource and the value sent to the catalogs.
                itemsIndexed(SEARCH_CATEGORIES) { index, (label, category) ->
                    CategoryEntry(
                        stringResource(label),
                        if (index == 0) categoryFr else null,
                        onFocused = { if (state.query.isBlank()) viewModel.onCategoryFocused(category) },
                        onRight = { if (gridItems.isNotEmpty()) launchFocusFirstCard(scope, gridState, firstCardFR) },
                    )
                }
            }
            Spacer(Modifier.width(16.dp))
            Column(Modifier.fillMaxSize()) {
                // With a blank query, the header is the view model's browse header, or the
                // "popular" string when that is empty. Otherwise it reads "results for" followed
                // by the query in quotes.
                val header = if (state.query.isBlank()) {
                    state.browseHeader.ifEmpty { stringResource(R.string.tv_search_popular) }
                } else {
                    stringResource(R.string.tv_search_results_for) + " \"" + state.query + "\""
                }
                Text(header, color = TvColors.textSecondary, fontSize = 15.sp, modifier = Modifier.padding(bottom = 8.dp))
                val loading = if (state.query.isBlank()) state.isLoadingBrowse else state.isLoadingSearch
                // The spinner replaces the grid only while loading with nothing to show; a reload
                // that already has items keeps showing the old grid.
                if (loading && gridItems.isEmpty()) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = TvColors.brandRed)
                    }
                } else {
                    // Each card opens its detail by the item's type and id, sends left to the
                    // first genre, and sends up to the search icon.
                    val itemContent = TvSearchItemContent(
                        gridItems,
                        firstCardFR,
                        { _, item -> onOpenDetail(item.type, item.id) },
                        { categoryFr.requestFocusSafely() },
                        searchIconFR,
                    )
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(5),
                        state = gridState,
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        items(
                            gridItems.size,
                            key = TvSearchItemKeyFunction({ index, item -> "$index-${(item as ContentItem).id}" }, gridItems),
                            contentType = TvSearchItemContentTypeFunction(gridItems),
                        ) { index -> itemContent.Item(this, index) }
                        // The trailing spinner appears only for more browse pages, never for
                        // search, and takes one grid cell after the last card.
                        if (state.query.isBlank() && state.isLoadingMoreBrowse) {
                            item { CircularProgressIndicator(Modifier.size(24.dp), color = TvColors.brandRed) }
                        }
                    }
                }
            }
        }
    }
}

/** Row 0 holds Space and Clear; rows 1..6 the letters and digits. */
@Composable
private fun SearchKeyboard(
    keyFRs: List<List<FocusRequester>>,
    kbPos: KbPos,
    onFocusChange: (Int, Int) -> Unit,
    onKey: (String) -> Unit,
    onRightFromEdge: () -> Unit,
    onUpFromTop: () -> Unit,
    onDownFromBottom: () -> Unit,
) {
    // The rows are rebuilt on each composition from string resources. Row 0 shows the localized
    // Space and Clear labels, and each character key shows its uppercase form but sends the
    // lowercase one: "a" shows "A" and appends "a".
    val rows = listOf(
        listOf(KeyDef(stringResource(R.string.tv_kb_space), " "), KeyDef(stringResource(R.string.tv_kb_clear), "")),
    ) + KEY_ROWS.map { row -> row.map { KeyDef(it.uppercase(), it.toString()) } }
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        rows.forEachIndexed { r, keys ->
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                keys.forEachIndexed { c, key ->
                    val handler = TvSearchKeyboardKeyHandler(r, c, keyFRs, onFocusChange, onRightFromEdge, onUpFromTop, onDownFromBottom)
                    var focused by remember { mutableStateOf(false) }
                    Box(
                        Modifier
                            .then(if (r == 0) Modifier.width(141.dp) else Modifier.size(42.dp))
                            .height(42.dp)
                            .focusRequester(keyFRs[r][c])
                            .onPreviewKeyEvent(handler)
                            .clip(RoundedCornerShape(8.dp))
                            .background(if (focused) Color.White else Color.White.copy(alpha = 0.1f))
                            .touchClickable { onFocusChange(r, c); onKey(key.value) }
                            .tvClickable(onClick = { onKey(key.value) }, onFocusChanged = {
                                focused = it
                                if (it) onFocusChange(r, c)
                            }),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(key.display, color = if (focused) Color.Black else Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}

/**
 * One genre row. D-pad right is always consumed here and passed to onRight; selecting it, touching
 * it and gaining focus all call onFocused.
 */
@Composable
private fun CategoryEntry(label: String, fr: FocusRequester?, onFocused: () -> Unit, onRight: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    Text(
        label,
        color = if (focused) Color.Black else Color.White,
        fontSize = 15.sp,
        modifier = Modifier
            .fillMaxWidth()
            .then(if (fr != null) Modifier.focusRequester(fr) else Modifier)
            .onPreviewKeyEvent { e ->
                val n = e.nativeKeyEvent
                // Only the key-down of right is taken; its key-up and every other key continue to
                // the normal focus handling.
                if (n.action == android.view.KeyEvent.ACTION_DOWN && n.keyCode == android.view.KeyEvent.KEYCODE_DPAD_RIGHT) {
                    onRight(); true
                } else false
            }
            .clip(RoundedCornerShape(6.dp))
            .background(if (focused) Color.White else Color.Transparent)
            .touchClickable(onFocused)
            .tvClickable(onClick = onFocused, onFocusChanged = {
                focused = it
                if (it) onFocused()
            })
            .padding(horizontal = 12.dp, vertical = 8.dp),
    )
}

/** One poster of the results grid; up goes to the search icon, left back to the genres. */
@Composable
internal fun SearchGridCard(
    item: ContentItem,
    index: Int,
    fr: FocusRequester?,
    onClick: (Int, ContentItem) -> Unit,
    onKeyLeft: () -> Unit,
    onKeyUp: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    Column(
        Modifier
            .then(if (fr != null) Modifier.focusRequester(fr) else Modifier)
            .onPreviewKeyEvent { e ->
                val n = e.nativeKeyEvent
                // Key-ups are never handled here, so each press acts once, on its key-down.
                if (n.action != android.view.KeyEvent.ACTION_DOWN) return@onPreviewKeyEvent false
                // Only the first column hands left to the genres, only the first row up to the icon.
                when {
                    // Index 5 and index 10 start rows, so left from them goes to the genres. Index
                    // 7 is neither in the first column nor under 5, so left and up fall through to
                    // the grid's own focus movement.
                    n.keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT && index % 5 == 0 -> { onKeyLeft(); true }
                    n.keyCode == android.view.KeyEvent.KEYCODE_DPAD_UP && index < 5 -> { onKeyUp(); true }
                    else -> false
                }
            }
            .touchClickable { onClick(index, item) }
            .tvClickable(onClick = { onClick(index, item) }, onFocusChanged = { focused = it }),
    ) {
        // The poster is cropped to 2:3. Its border width drops to 0 when the card is not focused,
        // so only the focused card is outlined.
        AsyncImage(
            model = item.poster,
            contentDescription = item.name,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f / 3f)
                .clip(RoundedCornerShape(8.dp))
                .border(if (focused) 2.dp else 0.dp, if (focused) Color.White else Color.Transparent, RoundedCornerShape(8.dp)),
        )
        // The name is clipped to one line so every card keeps the same height in the grid.
        Text(
            item.name,
            color = if (focused) Color.White else TvColors.textSecondary,
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(top = 4.dp),
        )
    }
}
