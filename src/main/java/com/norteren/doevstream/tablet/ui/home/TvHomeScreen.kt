/*
 * Composes the TV home page from HomeViewModel state together with the rows passed in by the
 * caller. It picks the rows and billboard items for the selected tab, and routes D-pad focus
 * between the top bar, the billboard and the card rows. Remembered state ties the callbacks
 * together: activeRow drives scrolling, selectedItemId marks the card in focus, cwRemoveItem opens
 * the removal dialog, pinGate holds a pending profile exit and backToExit shows the exit message.
 * Overlays are stacked in the outer Box after the main column, so they draw above it: the settings
 * panel, the removal dialog, the kids PIN gate, the exit message and the page tour.
 */
package com.norteren.doevstream.tablet.ui.home

import android.net.ConnectivityManager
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norteren.doevstream.core.supabase.PinEntryResult
import com.norteren.doevstream.core.ui.R as CoreR
import com.norteren.doevstream.core.supabase.RemoteWatchProfile
import com.norteren.doevstream.core.ui.tour.PageTour
import com.norteren.doevstream.core.ui.tour.TourDevice
import com.norteren.doevstream.core.ui.util.catalogRowTitle
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.feature.home.HomeContentRow
import com.norteren.doevstream.feature.home.HomeViewModel
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.components.ForgotPinDialog
import com.norteren.doevstream.tablet.ui.components.PinEntryMode
import com.norteren.doevstream.tablet.ui.components.TvButton
import com.norteren.doevstream.tablet.ui.components.TvPinEntryPad
import com.norteren.doevstream.tablet.ui.profile.KidsLockViewModel
import com.norteren.doevstream.tablet.ui.profile.KidsPinState
import com.norteren.doevstream.tablet.ui.requestFocusSafely
import com.norteren.doevstream.tablet.ui.theme.TvColors
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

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
    isKids: Boolean = false,
    activeProfile: RemoteWatchProfile? = null,
) {
    val state by viewModel.state.collectAsState()
    // Billboard and tapped-card trailers, resolved through the tablet TrailerExtractor.
    val trailerState by trailerViewModel.state.collectAsState()
    val continueWatching by viewModel.continueWatching.collectAsState()
    val myList by viewModel.myList.collectAsState()
    val watchHistory by viewModel.watchHistory.collectAsState()
    val traktHistory by viewModel.traktHistory.collectAsState()
    val upcomingMovies by viewModel._upcomingMovies.collectAsState()
    val upcomingShows by viewModel._upcomingShows.collectAsState()
    val traktUsername by viewModel.traktUsername.collectAsState()
    val traktConnected by viewModel.isTraktConnected.collectAsState()
    // These are the focus targets: tabFr is the selected tab, menuFr the logo menu, searchFr the
    // search icon, billboardFr the billboard's play button, and firstRowFr the first card of the
    // first row that has cards.
    val tabFr = remember { FocusRequester() }
    val menuFr = remember { FocusRequester() }
    val searchFr = remember { FocusRequester() }
    val billboardFr = remember { FocusRequester() }
    val firstRowFr = remember { FocusRequester() }
    // Holds the id of the card last focused or tapped. Every row receives it.
    var selectedItemId by remember { mutableStateOf<String?>(null) }
    // This is an index into rows, not into the list's items; -1 means no row is active yet.
    var activeRow by remember { mutableStateOf(-1) }
    // The logo menu opens the settings side panel; the profile badge opens the profile menu.
    var settingsOpen by remember { mutableStateOf(false) }
    var profileMenuOpen by remember { mutableStateOf(false) }
    val profileMenuFr = remember { FocusRequester() }
    // The continue-watching card a long press asks to remove; after a removal the row's first card takes focus.
    var cwRemoveItem by remember { mutableStateOf<ContentItem?>(null) }
    // Set only when a removal is confirmed, and cleared by the continueWatching effect below.
    var refocusCw by remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    // Leaving a kids profile (switch or edit profile) first asks the account's kids PIN.
    val kidsLock: KidsLockViewModel? = if (isKids) hiltViewModel() else null
    // A non-null value is the exit action waiting behind the kids PIN overlay.
    var pinGate by remember { mutableStateOf<(() -> Unit)?>(null) }
    var forgotPin by remember { mutableStateOf(false) }
    // Closes the profile menu first. Without a kids lock the exit runs at once; with one, the PIN
    // state is refreshed and the exit is held in pinGate.
    val leaveProfile: (() -> Unit) -> Unit = { leave ->
        profileMenuOpen = false
        if (kidsLock == null) leave() else { kidsLock.refresh(); pinGate = leave }
    }
    // The first Back shows the exit message; a second one while it shows leaves as Back does.
    var backToExit by remember { mutableStateOf(false) }
    // The handler is enabled only while the message is hidden. While it shows, the handler is off,
    // so the next Back reaches whatever handles Back beneath this screen.
    BackHandler(!backToExit) { backToExit = true }
    // Keyed on backToExit, this clears the message 2 seconds after it turns true. A change before
    // then cancels the wait.
    LaunchedEffect(backToExit) { if (backToExit) { delay(2_000); backToExit = false } }

    // Coming back from search puts focus on the search icon it was opened from.
    LaunchedEffect(returnedFromSearch) {
        if (returnedFromSearch) {
            // The wait lets the top bar attach searchFr. Clearing the flag afterwards stops this
            // from running again, and while the flag is set the top bar skips its own opening
            // focus.
            delay(300)
            searchFr.requestFocusSafely()
            onReturnedFromSearchHandled()
        }
    }

    val cwTitle = stringResource(R.string.tv_home_continue_watching)
    val myListTitle = stringResource(R.string.tv_home_my_list)
    // Trakt's lists on My Stuff: without Trakt each shows the sign-in note, an empty one the empty note.
    val traktNote = stringResource(if (traktConnected) R.string.tv_home_trakt_list_empty else R.string.tv_home_sign_in_trakt)
    // This gives, for example, "History · " followed by the Trakt username, or by the
    // not-signed-in text when there is no username.
    val historyTitle = stringResource(R.string.tv_home_history) + " · " + (traktUsername ?: stringResource(R.string.tv_home_not_signed_in))
    val upcomingMoviesTitle = stringResource(R.string.tv_home_upcoming_movies)
    val upcomingShowsTitle = stringResource(R.string.tv_home_upcoming_shows)
    fun traktRow(title: String, items: List<ContentItem>) =
        HomeContentRow(title, if (traktConnected) items else emptyList(), canLoadMore = false, emptyPlaceholder = traktNote)
    // On Home the continue-watching row comes first, and it is there only when continueWatching
    // has items; the isCw check below relies on this.
    val rows: List<HomeContentRow> = when (selectedTab) {
        TvTab.Home -> buildList {
            if (continueWatching.isNotEmpty()) add(HomeContentRow(cwTitle, continueWatching, canLoadMore = false))
            addAll(state.rows)
        }
        // Rows are matched on their type string, so a row typed anything other than "series" or
        // "movie" shows on neither tab.
        TvTab.Shows -> state.rows.filter { it.type == "series" }
        TvTab.Movies -> state.rows.filter { it.type == "movie" }
        TvTab.LiveTV -> liveTvRows
        TvTab.Adult -> adultRows
        // The three Trakt rows are always added, even when they are empty, and show up as note
        // rows in that case.
        TvTab.MyStuff -> buildList {
            if (myList.isNotEmpty()) {
                // Each My List entry is turned into a ContentItem carrying only its id, type,
                // name, poster and background.
                add(HomeContentRow(myListTitle, myList.map { ContentItem(it.id, it.type, it.name, it.poster, it.background) }, canLoadMore = false))
            }
            add(traktRow(historyTitle, traktHistory))
            add(traktRow(upcomingMoviesTitle, upcomingMovies))
            add(traktRow(upcomingShowsTitle, upcomingShows))
            addAll(addonRows)
        }
    }
    // Only Home, Shows and Movies have billboard items. An empty list leaves the billboard out of
    // the list entirely.
    val heroItems = when (selectedTab) {
        TvTab.Home -> state.heroItems
        TvTab.Shows -> state.heroItems.filter { it.type == "series" }
        TvTab.Movies -> state.heroItems.filter { it.type == "movie" }
        else -> emptyList()
    }

    // A note row has no cards: D-pad moves and the first-row focus go to rows with cards.
    val firstCardRow = rows.indexOfFirst { it.items.isNotEmpty() }
    // Returns the first index, in the range's own order, of a row that has cards, or null if there
    // is none. For example, with rows My List, History (a note) and Upcoming Movies,
    // cardRowFrom(1..2) gives 2.
    fun cardRowFrom(range: IntProgression) = range.firstOrNull { rows[it].items.isNotEmpty() }
    // Runs each time continueWatching changes, but acts only after a confirmed removal. The wait
    // lets the rows recompose before the first card row is focused again.
    LaunchedEffect(continueWatching) {
        if (refocusCw) {
            refocusCw = false
            delay(100)
            firstRowFr.requestFocusSafely()
        }
    }

    // Down from the top bar and up from the first row reach the billboard (else the first row), which
    // may be scrolled out of the list's composed items: the list goes back to its top first.
    val scope = rememberCoroutineScope()
    // When the list is already at its top, focus moves at once. Otherwise the list scrolls to item
    // 0 first and waits 50 ms, so the billboard or first row is composed before focus is
    // requested.
    val focusTop: () -> Unit = {
        val focus = { if (heroItems.isNotEmpty()) billboardFr.requestFocusSafely() else firstRowFr.requestFocusSafely() }
        if (listState.firstVisibleItemIndex == 0) focus()
        else scope.launch { listState.scrollToItem(0); delay(50); focus() }
    }

    // The active row is scrolled into view (below the billboard when there is one).
    LaunchedEffect(activeRow) {
        // The billboard takes list item 0, so with a billboard, for example, activeRow 2 scrolls
        // to list item 3.
        if (activeRow >= 0) listState.animateScrollToItem(activeRow + if (heroItems.isNotEmpty()) 1 else 0)
    }

    // A card opens its detail page; a continue-watching card resumes with the stream it last played.
    val openItem: (ContentItem, Boolean) -> Unit = { item, fromCw ->
        val entry = if (fromCw) watchHistory.firstOrNull { it.id == item.id } else null
        if (entry != null && (entry.streamUrl != null || entry.infoHash != null)) {
            onResume(item.type, entry.id, entry.streamUrl, entry.infoHash)
        } else {
            // A watched episode of the History row ("imdb:season:episode") opens its show at that episode.
            val episode = item.id.split(":").takeIf { item.type == "series" && item.upNextSeason == 0 && it.size == 3 }
            if (episode != null) onOpenDetail(item.type, episode[0], episode[1].toInt(), episode[2].toInt())
            else onOpenDetail(item.type, item.id, item.upNextSeason, item.upNextEpisode)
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
                onSearchDownPressed = focusTop,
                onDropdownDownPressed = focusTop,
                profileMenuOpen = profileMenuOpen,
                onProfileClick = { profileMenuOpen = !profileMenuOpen },
                onProfileDownPressed = { if (profileMenuOpen) profileMenuFr.requestFocusSafely() },
                focusLocked = settingsOpen,
                tabs = visibleTabs,
            )
            // Profile menu: switch profile, edit the active profile, devices.
            if (profileMenuOpen) {
                // Focus goes to Switch profile shortly after the menu appears.
                LaunchedEffect(Unit) { delay(50); profileMenuFr.requestFocusSafely() }
                Row(Modifier.padding(start = 32.dp, top = 8.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Switch and Edit go through leaveProfile, so a kids profile asks for the PIN
                    // first; Devices does not.
                    TvButton(stringResource(R.string.tv_account_switch_profile), { leaveProfile(onSwitchProfile) }, Modifier.focusRequester(profileMenuFr))
                    TvButton(stringResource(R.string.tv_profile_edit_title), { leaveProfile(onEditProfile) })
                    TvButton(stringResource(R.string.devices_section_title), { profileMenuOpen = false; onOpenDevices() })
                }
            }
            // The spinner shows only on Home, while it loads with no rows at all. return@Column
            // skips the list but keeps the top bar above it.
            if (state.isLoading && rows.isEmpty() && selectedTab == TvTab.Home) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = TvColors.brandRed)
                }
                return@Column
            }
            LazyColumn(state = listState, verticalArrangement = Arrangement.spacedBy(12.dp)) {
                if (heroItems.isNotEmpty()) {
                    // The key carries the tab name, so a tab change gives the billboard a new
                    // identity and fresh composition state.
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
                // The index in the key keeps two rows with the same title in one tab apart.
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
                        val note = row.emptyPlaceholder
                        // A row with no items and a placeholder shows the note. A row with no
                        // items and no placeholder still gets a card row.
                        if (row.items.isEmpty() && note != null) {
                            Text(note, Modifier.padding(start = 32.dp), color = Color.White.copy(alpha = 0.6f), fontSize = 14.sp)
                        } else TvTouchCardRow(
                            row = row,
                            selectedItemId = selectedItemId,
                            onCardTap = { selectedItemId = it.id; trailerViewModel.loadSelectorTrailer(it) },
                            onCardOpen = { openItem(it, isCw) },
                            onCardFocusChanged = { item, focused -> if (focused) { selectedItemId = item.id; activeRow = index } },
                            // UP and DOWN move between rows: the row made active focuses its first card.
                            onUpPressed = {
                                val up = cardRowFrom(index - 1 downTo 0)
                                if (up != null) activeRow = up
                                else if (heroItems.isNotEmpty()) focusTop() else tabFr.requestFocusSafely()
                            },
                            onDownPressed = { cardRowFrom(index + 1..rows.lastIndex)?.let { activeRow = it } },
                            firstCardFocusRequester = if (index == firstCardRow) firstRowFr else null,
                            isActiveRow = activeRow == index,
                            showEpisodeLabels = isCw,
                            onLoadMore = { viewModel.loadMoreForRow(row.title) },
                            anyModalOpen = settingsOpen,
                            isCwRow = isCw,
                            onCardRemove = { viewModel.excludeFromCw(it.id) },
                            onCardLongPress = if (isCw) { { cwRemoveItem = it } } else null,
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
        // While the panel is open the top bar's focus is locked. Closing the panel gives focus
        // back to the logo menu.
        if (settingsOpen) {
            TvSettingsSidePanel(onClose = {
                settingsOpen = false
                menuFr.requestFocusSafely()
            })
        }
        // Cancel returns focus to the first card row. Confirm excludes the title and sets
        // refocusCw, so focus comes back once the list has updated.
        cwRemoveItem?.let { item ->
            CwRemoveDialog(
                onCancel = { firstRowFr.requestFocusSafely(); cwRemoveItem = null },
                onConfirm = { viewModel.excludeFromCw(item.id); refocusCw = true; cwRemoveItem = null },
            )
        }
        // A local copy lets the lambda stored in pinGate be called after the null check.
        val leave = pinGate
        if (kidsLock != null && leave != null) {
            // Back while the gate shows drops the pending exit and stays on the kids profile.
            BackHandler { pinGate = null }
            val pinState by kidsLock.pinState.collectAsState()
            // A hash exists only once the PIN state is Known. A Known state with a blank hash
            // shows nothing here, since the effect below leaves at once.
            val hash = (pinState as? KidsPinState.Known)?.hash
            // An account without a PIN lets the kids profile go without asking.
            if (pinState is KidsPinState.Known && hash.isNullOrBlank()) LaunchedEffect(Unit) { pinGate = null; leave() }
            // The connection state only picks the wording of the failure message, and it is read
            // again on each recomposition.
            val offline = LocalContext.current.getSystemService(ConnectivityManager::class.java)?.activeNetwork == null
            Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.92f)), contentAlignment = Alignment.Center) {
                when {
                    // The forgot-PIN dialog takes precedence over the other states. Its last two
                    // callbacks both close it by clearing forgotPin, while pinGate stays set.
                    forgotPin -> ForgotPinDialog({ kidsLock.reauthenticate(it) }, { kidsLock.setPin(it).isSuccess }, { forgotPin = false }, { forgotPin = false })
                    pinState == KidsPinState.Loading -> Text(stringResource(CoreR.string.pin_checking), color = Color.White, fontSize = 16.sp)
                    pinState == KidsPinState.Unavailable -> Text(
                        stringResource(if (offline) CoreR.string.pin_check_offline else CoreR.string.pin_check_failed),
                        color = TvColors.brandRed,
                        fontSize = 16.sp,
                    )
                    // Only a Correct result clears the gate and runs the exit; any other result
                    // leaves the pad on screen.
                    !hash.isNullOrBlank() -> TvPinEntryPad(
                        PinEntryMode.VERIFY,
                        expectedPin = hash,
                        onResult = { if (it == PinEntryResult.Correct) { pinGate = null; leave() } },
                        onForgot = { forgotPin = true },
                    )
                }
            }
        }
        // Shown for the 2 seconds set by the effect above, at the bottom of the screen.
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
        // The step list is rebuilt only when isKids changes. The last argument is false while home
        // content loads.
        PageTour(PAGE_HOME, TourDevice.TABLET, remember(isKids) { tvHomeTourSteps(isKids) }, !state.isLoading)
    }
}
