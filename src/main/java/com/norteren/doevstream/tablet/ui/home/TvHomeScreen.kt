package com.norteren.doevstream.tablet.ui.home

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norteren.doevstream.core.supabase.RemoteWatchProfile
import com.norteren.doevstream.core.ui.tour.PageTour
import com.norteren.doevstream.core.ui.tour.TourDevice
import com.norteren.doevstream.core.ui.util.catalogRowTitle
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.feature.home.HomeContentRow
import com.norteren.doevstream.feature.home.HomeViewModel
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.components.TvButton
import com.norteren.doevstream.tablet.ui.requestFocusSafely
import com.norteren.doevstream.tablet.ui.theme.TvColors
import kotlinx.coroutines.delay

/**
 * The TV home page: the top bar with the visible tabs, the billboard over the first rows, and the
 * rows of the selected tab (Home: continue watching and the catalog rows; Shows and Movies: the
 * catalog rows of that type; Live TV, Adult: their addons' rows; My Stuff: My List and the rows of
 * the installed addons). A card opens its detail page; a continue-watching card resumes playback.
 */
@Composable
fun TvHomeScreen(
    onOpenDetail: (String, String, Int, Int) -> Unit,
    onResume: (String, String, String?, String?) -> Unit,
    onOpenSearch: () -> Unit,
    onSwitchProfile: () -> Unit,
    onEditProfile: () -> Unit,
    onOpenDevices: () -> Unit,
    selectedTab: TvTab,
    onTabSelected: (TvTab) -> Unit,
    visibleTabs: List<TvTab>,
    liveTvRows: List<HomeContentRow>,
    adultRows: List<HomeContentRow>,
    addonRows: List<HomeContentRow>,
    returnedFromSearch: Boolean,
    onReturnedFromSearchHandled: () -> Unit,
    viewModel: HomeViewModel,
    trailerViewModel: TvBillboardTrailerViewModel = hiltViewModel(),
    activeProfile: RemoteWatchProfile? = null,
) {
    val state by viewModel.state.collectAsState()
    // Billboard and tapped-card trailers, resolved through the tablet TrailerExtractor.
    val trailerState by trailerViewModel.state.collectAsState()
    val continueWatching by viewModel.continueWatching.collectAsState()
    val myList by viewModel.myList.collectAsState()
    val watchHistory by viewModel.watchHistory.collectAsState()
    val tabFr = remember { FocusRequester() }
    val menuFr = remember { FocusRequester() }
    val searchFr = remember { FocusRequester() }
    val billboardFr = remember { FocusRequester() }
    val firstRowFr = remember { FocusRequester() }
    var selectedItemId by remember { mutableStateOf<String?>(null) }
    var activeRow by remember { mutableStateOf(-1) }
    // The logo menu opens the settings side panel; the profile badge opens the profile menu.
    var settingsOpen by remember { mutableStateOf(false) }
    var profileMenuOpen by remember { mutableStateOf(false) }
    val profileMenuFr = remember { FocusRequester() }
    val listState = rememberLazyListState()
    // The first Back shows the exit message; a second one while it shows leaves as Back does.
    var backToExit by remember { mutableStateOf(false) }
    BackHandler(!backToExit) { backToExit = true }
    LaunchedEffect(backToExit) { if (backToExit) { delay(2_000); backToExit = false } }

    // Coming back from search puts focus on the search icon it was opened from.
    LaunchedEffect(returnedFromSearch) {
        if (returnedFromSearch) {
            delay(300)
            searchFr.requestFocusSafely()
            onReturnedFromSearchHandled()
        }
    }

    val cwTitle = stringResource(R.string.tv_home_continue_watching)
    val myListTitle = stringResource(R.string.tv_home_my_list)
    val rows: List<HomeContentRow> = when (selectedTab) {
        TvTab.Home -> buildList {
            if (continueWatching.isNotEmpty()) add(HomeContentRow(cwTitle, continueWatching, canLoadMore = false))
            addAll(state.rows)
        }
        TvTab.Shows -> state.rows.filter { it.type == "series" }
        TvTab.Movies -> state.rows.filter { it.type == "movie" }
        TvTab.LiveTV -> liveTvRows
        TvTab.Adult -> adultRows
        TvTab.MyStuff -> buildList {
            if (myList.isNotEmpty()) {
                add(HomeContentRow(myListTitle, myList.map { ContentItem(it.id, it.type, it.name, it.poster, it.background) }, canLoadMore = false))
            }
            addAll(addonRows)
        }
    }
    val heroItems = when (selectedTab) {
        TvTab.Home -> state.heroItems
        TvTab.Shows -> state.heroItems.filter { it.type == "series" }
        TvTab.Movies -> state.heroItems.filter { it.type == "movie" }
        else -> emptyList()
    }

    // The active row is scrolled into view (below the billboard when there is one).
    LaunchedEffect(activeRow) {
        if (activeRow >= 0) listState.animateScrollToItem(activeRow + if (heroItems.isNotEmpty()) 1 else 0)
    }

    // A card opens its detail page; a continue-watching card resumes with the stream it last played.
    val openItem: (ContentItem, Boolean) -> Unit = { item, fromCw ->
        val entry = if (fromCw) watchHistory.firstOrNull { it.id == item.id } else null
        if (entry != null && (entry.streamUrl != null || entry.infoHash != null)) {
            onResume(item.type, entry.id, entry.streamUrl, entry.infoHash)
        } else {
            onOpenDetail(item.type, item.id, item.upNextSeason, item.upNextEpisode)
        }
    }

    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().background(TvColors.background)) {
            TvTopNavBar(
                tab = selectedTab,
                onTabSelected = onTabSelected,
                onSearchClick = onOpenSearch,
                selectedTabFocusRequester = tabFr,
                menuFocusRequester = menuFr,
                menuExpanded = settingsOpen,
                onLogoFocused = { profileMenuOpen = false; settingsOpen = true },
                requestInitialFocus = !returnedFromSearch,
                searchFocusRequester = searchFr,
                profile = activeProfile,
                onSearchDownPressed = { if (heroItems.isNotEmpty()) billboardFr.requestFocusSafely() else firstRowFr.requestFocusSafely() },
                onDropdownDownPressed = { if (heroItems.isNotEmpty()) billboardFr.requestFocusSafely() else firstRowFr.requestFocusSafely() },
                profileMenuOpen = profileMenuOpen,
                onProfileClick = { profileMenuOpen = !profileMenuOpen },
                onProfileDownPressed = { if (profileMenuOpen) profileMenuFr.requestFocusSafely() },
                focusLocked = settingsOpen,
                tabs = visibleTabs,
            )
            // Profile menu: switch profile, edit the active profile, devices.
            if (profileMenuOpen) {
                LaunchedEffect(Unit) { delay(50); profileMenuFr.requestFocusSafely() }
                Row(Modifier.padding(start = 32.dp, top = 8.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    TvButton(stringResource(R.string.tv_account_switch_profile), { profileMenuOpen = false; onSwitchProfile() }, Modifier.focusRequester(profileMenuFr))
                    TvButton(stringResource(R.string.tv_profile_edit_title), { profileMenuOpen = false; onEditProfile() })
                    TvButton(stringResource(R.string.devices_section_title), { profileMenuOpen = false; onOpenDevices() })
                }
            }
            if (state.isLoading && rows.isEmpty() && selectedTab == TvTab.Home) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = TvColors.brandRed)
                }
                return@Column
            }
            LazyColumn(state = listState, verticalArrangement = Arrangement.spacedBy(12.dp)) {
                if (heroItems.isNotEmpty()) {
                    item(key = "billboard_${selectedTab.name}") {
                        TvBillboard(
                            items = heroItems,
                            onPlayClick = { openItem(it, false) },
                            onMoreInfoClick = { openItem(it, false) },
                            playRequester = billboardFr,
                            onDownPressed = { firstRowFr.requestFocusSafely() },
                            onUpPressed = { tabFr.requestFocusSafely() },
                            onIndexChanged = {
                                viewModel.onHeroFocus(it)
                                heroItems.getOrNull(it)?.let(trailerViewModel::loadBillboardTrailer)
                            },
                            rotationPaused = trailerState.billboardRotationPaused,
                            trailerTitleId = trailerState.billboardTrailerVideoUrl,
                            trailerYoutubeKey = trailerState.billboardTrailerAudioUrl,
                            onTrailerEnded = trailerViewModel::onBillboardTrailerEnded,
                            translations = state.localizedTitles,
                            modifier = Modifier.fillMaxWidth().height(360.dp),
                        )
                    }
                }
                itemsIndexed(rows, key = { i, row -> "${selectedTab.name}_${i}_${row.title}" }) { index, row ->
                    val isCw = selectedTab == TvTab.Home && index == 0 && continueWatching.isNotEmpty()
                    Column {
                        Text(
                            catalogRowTitle(row.title),
                            Modifier.padding(start = 32.dp, bottom = 6.dp),
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        TvTouchCardRow(
                            row = row,
                            selectedItemId = selectedItemId,
                            onCardTap = { selectedItemId = it.id; trailerViewModel.loadSelectorTrailer(it) },
                            onCardOpen = { openItem(it, isCw) },
                            onCardFocusChanged = { item, focused -> if (focused) { selectedItemId = item.id; activeRow = index } },
                            // UP and DOWN move between rows: the row made active focuses its first card.
                            onUpPressed = {
                                if (index > 0) activeRow = index - 1
                                else if (heroItems.isNotEmpty()) billboardFr.requestFocusSafely() else tabFr.requestFocusSafely()
                            },
                            onDownPressed = { if (index < rows.lastIndex) activeRow = index + 1 },
                            firstCardFocusRequester = if (index == 0) firstRowFr else null,
                            isActiveRow = activeRow == index,
                            showEpisodeLabels = isCw,
                            onLoadMore = { viewModel.loadMoreForRow(row.title) },
                            anyModalOpen = settingsOpen,
                            isCwRow = isCw,
                            onCardRemove = { viewModel.excludeFromCw(it.id) },
                            tapTrailerVideoUrl = trailerState.selectorTrailerVideoUrl,
                            tapTrailerAudioUrl = trailerState.selectorTrailerAudioUrl,
                            onTapTrailerEnded = trailerViewModel::clearSelectorTrailer,
                        )
                    }
                }
                // Room below the last row, so it can scroll up clear of the screen's edge.
                item(content = ComposableSingletonsTvHomeScreenKt.`lambda$74013053`)
            }
        }
        if (settingsOpen) {
            TvSettingsSidePanel(onClose = {
                settingsOpen = false
                menuFr.requestFocusSafely()
            })
        }
        if (backToExit) {
            Text(
                stringResource(R.string.tv_msg_back_to_exit),
                Modifier.align(Alignment.BottomCenter).padding(bottom = 48.dp)
                    .background(Color.Black.copy(alpha = 0.85f), RoundedCornerShape(8.dp))
                    .padding(horizontal = 20.dp, vertical = 10.dp),
                color = Color.White,
                fontSize = 16.sp,
            )
        }
        PageTour(PAGE_HOME, TourDevice.TABLET, remember(activeProfile?.isKids) { tvHomeTourSteps(activeProfile?.isKids == true) }, !state.isLoading)
    }
}
