/*
 * Builds the top bar of the TV home screen as one row: a profile badge, a central group made of a
 * search button and one pill per tab, and a logo menu, with two weighted spacers between them.
 * Focus moves up through callbacks. The outer row reports whether anything in it holds focus. The
 * central row keeps tabsFocused and passes it down so the selected pill can be highlighted. Search
 * focus starts a one-second timer that calls onSearchClick. Each control reads isRowActive and
 * focusLocked to decide whether it may take focus or react to clicks.
 */
package com.norteren.doevstream.tablet.ui.home

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norteren.doevstream.core.supabase.RemoteWatchProfile
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.tour.tourTarget
import com.norteren.doevstream.tablet.ui.components.tvClickable
import kotlinx.coroutines.delay

/**
 * Single-row top navigation bar: profile badge, Search button, tab pills and the logo menu.
 *
 * [tab] — which nav pill is currently "selected" (i.e. the current screen).
 * [onTabSelected] — called when a nav pill is clicked or gains focus.
 * [onSearchClick] — called when Search is clicked, and after Search has held focus for one second.
 * [selectedTabFocusRequester] — attached to the pill of [tab]; when [requestInitialFocus] is set it
 * receives focus shortly after the first composition.
 * [menuFocusRequester] — attached to the logo menu.
 * [menuExpanded] — flips the arrow under the logo and lets the menu keep focus while [focusLocked].
 * [onSearchDownPressed] / [onDropdownDownPressed] — D-pad DOWN on Search and the pills / on the logo menu.
 * [onLogoFocused] — called when the logo menu is clicked or tapped.
 * [onTabsFocused] — called when the row of pills gains focus.
 * [isRowActive] — while true the pills ignore focus and clicks, Search focus does not start the
 * auto-open, and the logo menu cannot take focus.
 * [onBarFocusChanged] — reports whether anything in the bar holds focus.
 * [onTabNavigate] — called when a pill is tapped or confirmed with Enter/Center.
 * [focusLocked] — keeps the pills and Search from taking focus.
 * [modifier] — applied to the outer Row.
 */
@Composable
fun TvTopNavBar(
    tab: TvTab,
    onTabSelected: (TvTab) -> Unit,
    onSearchClick: () -> Unit = {},
    selectedTabFocusRequester: FocusRequester,
    menuFocusRequester: FocusRequester,
    menuExpanded: Boolean = false,
    onSearchDownPressed: () -> Unit = {},
    onLogoFocused: () -> Unit = {},
    onTabsFocused: () -> Unit = {},
    onDropdownDownPressed: () -> Unit = {},
    isRowActive: Boolean = false,
    suppressSelectedPill: Boolean = false,
    requestInitialFocus: Boolean = true,
    searchFocusRequester: FocusRequester? = null,
    onBarFocusChanged: (Boolean) -> Unit = {},
    onTabNavigate: ((TvTab) -> Unit)? = null,
    profile: RemoteWatchProfile? = null,
    profileMenuOpen: Boolean = false,
    onProfileFocused: () -> Unit = {},
    onProfileClick: () -> Unit = {},
    onProfileDownPressed: () -> Unit = {},
    profileFocusRequester: FocusRequester? = null,
    focusLocked: Boolean = false,
    tabs: List<TvTab> = TvTab.entries,
    modifier: Modifier = Modifier,
) {
    // Only the value from the first composition decides whether focus is moved
    val initialFocus = remember { requestInitialFocus }
    if (initialFocus) {
        // Runs once while this composable stays in composition. The 300 ms delay gives the
        // selected pill time to attach selectedTabFocusRequester. requestFocus on a requester that
        // is not attached throws IllegalStateException, and the catch turns that case into no
        // focus move.
        LaunchedEffect(Unit) {
            delay(300)
            try { selectedTabFocusRequester.requestFocus() } catch (e: Exception) {}
        }
    }
    var tabsFocused by remember { mutableStateOf(false) }
    // The caller's requester wins. Without one, a requester remembered here is handed to the badge
    // so it always has one to attach.
    val badgeFocusRequester = profileFocusRequester ?: remember { FocusRequester() }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(62.dp)
            .padding(start = 32.dp, top = 8.dp, end = 32.dp)
            .onFocusChanged { onBarFocusChanged(it.hasFocus) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier
                .padding(start = 8.dp)
                .tourTarget("tab_home_profiles"),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The focus callback forwards only gains, so onProfileFocused fires when focus enters
            // the badge and never when it leaves.
            TvProfileBadge(
                profile,
                profileMenuOpen,
                isRowActive,
                onProfileClick,
                { focused -> if (focused) onProfileFocused() },
                badgeFocusRequester,
                onProfileDownPressed,
                focusLocked,
            )
        }

        // This spacer and the one after the tab group have equal weight, so they split the
        // leftover width equally. The tab group therefore sits midway between the badge and the
        // logo column.
        Spacer(Modifier.weight(1f))

        Row(
            modifier = Modifier
                .tourTarget("tab_home_tabs")
                .onFocusChanged {
                    // hasFocus is true when any child holds focus, including Search. tabsFocused
                    // therefore stays true while Search is focused, which is why each pill also
                    // receives searchFocused.
                    tabsFocused = it.hasFocus
                    if (it.hasFocus) {
                        onTabsFocused()
                    }
                },
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This flag belongs to the bar and drives the auto-open timer. It is separate from the
            // flag inside TvSearchButton, which only paints that button's background.
            var searchFocused by remember { mutableStateOf(false) }

            // Auto-trigger search after 1s of Search focused
            LaunchedEffect(searchFocused) {
                // The effect restarts on every change of searchFocused, and the old run is
                // cancelled. For example, if focus arrives at 0 ms and leaves at 600 ms, the delay
                // is cancelled and onSearchClick is not called. If focus stays for 1000 ms,
                // onSearchClick is called once.
                if (searchFocused) {
                    delay(1000)
                    onSearchClick()
                }
            }

            // While isRowActive is true, focus changes are dropped, so searchFocused keeps
            // whatever value it had before.
            TvSearchButton(
                onClick = onSearchClick,
                onDownPressed = onSearchDownPressed,
                onFocusChanged = { if (!isRowActive) searchFocused = it },
                focusRequester = searchFocusRequester,
                focusLocked = focusLocked,
            )

            // TvTab.entries implies an enum, and the when below is used as an expression, so it
            // must be exhaustive. Adding a TvTab entry will not compile until it gets a label
            // branch here.
            tabs.forEach { t ->
                val label = when (t) {
                    TvTab.Home -> stringResource(com.norteren.doevstream.tablet.R.string.tv_nav_home)
                    TvTab.Shows -> stringResource(com.norteren.doevstream.tablet.R.string.tv_nav_shows)
                    TvTab.Movies -> stringResource(com.norteren.doevstream.tablet.R.string.tv_nav_movies)
                    TvTab.LiveTV -> stringResource(com.norteren.doevstream.tablet.R.string.tv_nav_live_tv)
                    TvTab.Adult -> stringResource(com.norteren.doevstream.tablet.R.string.tv_nav_adult)
                    TvTab.MyStuff -> stringResource(com.norteren.doevstream.tablet.R.string.tv_nav_my_stuff)
                }
                // Only the LiveTV pill is wrapped with a tour key. Every other pill gets a plain
                // wrapper Box.
                Box(if (t == TvTab.LiveTV) Modifier.tourTarget("tab_home_livetv") else Modifier) {
                    // Only the pill for the current tab receives selectedTabFocusRequester; the
                    // others use their own fallback requester. onNavigate is built per tab only
                    // when the caller supplied onTabNavigate, and the pill's null checks use that
                    // to choose between navigating and just taking focus. DOWN on a pill reuses
                    // onSearchDownPressed.
                    TvNavBarTab(
                        label = label,
                        selected = tab == t,
                        rowFocused = tabsFocused,
                        isRowActive = isRowActive,
                        searchFocused = searchFocused,
                        suppressSelectedPill = suppressSelectedPill,
                        onClick = { onTabSelected(t) },
                        onNavigate = if (onTabNavigate != null) { { onTabNavigate(t) } } else null,
                        onDownPressed = onSearchDownPressed,
                        focusLocked = focusLocked,
                        focusRequester = if (t == tab) selectedTabFocusRequester else null,
                    )
                }
            }
        }

        Spacer(Modifier.weight(1f))

        var logoFocused by remember { mutableStateOf(false) }
        // Eases between 0 and 1 over 220 ms as the logo gains or loses focus. It feeds the three
        // values below.
        val focusProgress by animateFloatAsState(
            targetValue = if (logoFocused) 1f else 0f,
            animationSpec = tween(220, easing = FastOutSlowInEasing),
            label = "logoFocus",
        )
        // Linear blend from a resting alpha to a focused alpha. glowAlpha goes from 0.22 to 0.45
        // and ringAlpha from 0.55 to 0.95. Halfway through the animation (0.5) they are 0.335 and
        // 0.75.
        val glowAlpha = focusProgress * (0.45f - 0.22f) + 0.22f
        val ringAlpha = focusProgress * (0.95f - 0.55f) + 0.55f
        // Runs without end, moving from 0.85 to 1 and back over 1800 ms each way. It only matters
        // while logoFocused is true.
        val pulse by rememberInfiniteTransition(label = "logoPulse").animateFloat(
            initialValue = 0.85f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(tween(1800, easing = FastOutSlowInEasing), RepeatMode.Reverse),
            label = "pulse",
        )
        // Glow strength: fades in with focus and pulses while focused
        val glowScale = (if (logoFocused) pulse else 1f) * focusProgress

        // Logo menu
        Column(
            modifier = Modifier
                .padding(end = 8.dp)
                .tourTarget("tab_home_menu")
                .focusProperties { canFocus = !isRowActive && (!focusLocked || menuExpanded) }
                .focusRequester(menuFocusRequester)
                .onKeyEvent { event ->
                    if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
                        // The logo can take focus only when isRowActive is false and either
                        // focusLocked is false or menuExpanded is true. For example, with
                        // focusLocked true and menuExpanded false, D-pad focus skips it. A DOWN
                        // key-down is consumed so focus stays here while onDropdownDownPressed
                        // runs.
                        onDropdownDownPressed()
                        true
                    } else false
                }
                .clearAndSetSemantics { role = Role.Button }
                .pointerInput(Unit) {
                    // A touch tap and the tvClickable click both lead to onLogoFocused.
                    // clearAndSetSemantics replaces the image's description and the arrow's
                    // semantics with a single button role.
                    detectTapGestures(onTap = { onLogoFocused() })
                }
                .tvClickable(
                    onClick = { onLogoFocused() },
                    onFocusChanged = { logoFocused = it },
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The glow is drawn behind the logo and reads glowScale, so it is invisible at rest
            // (focusProgress 0 gives glowScale 0). Once focused, it breathes between 0.85 and 1.
            // After focus leaves, the pulse is ignored and the glow fades with focusProgress.
            Box(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .drawBehind {
                        // Radial glow behind the logo
                        val center = Offset(size.width / 2f, size.height / 2f)
                        // drawBehind sees the 38 dp icon plus the inner 8 dp padding on each side,
                        // which is 54 dp square. That gives a radius of about 45.9 dp, larger than
                        // the 27 dp half-width, so the glow spills past the box; it is not
                        // clipped.
                        val radius = size.minDimension * 0.85f
                        // Centre alpha is 0.55 × glowScale and the middle stop is 0.2 × glowScale,
                        // fading to transparent at the rim. When fully focused at the peak of the
                        // pulse, that is 0.55 and 0.2.
                        drawCircle(
                            brush = Brush.radialGradient(
                                0f to Color(0xFFB8D4FF).copy(alpha = 0.55f * glowScale),
                                0.5f to Color(0xFF6FA8FF).copy(alpha = glowScale * 0.2f),
                                1f to Color.Transparent,
                                center = center,
                                radius = radius,
                            ),
                            radius = radius,
                            center = center,
                        )
                    }
                    .padding(8.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The border is applied before the clip, so the ring is drawn in full. Its top
                // edge uses the animated ringAlpha, while the middle and bottom stops are fixed.
                Box(
                    modifier = Modifier
                        .size(38.dp)
                        .border(
                            1.dp,
                            Brush.verticalGradient(
                                0f to Color.White.copy(alpha = ringAlpha),
                                0.5f to Color.White.copy(alpha = 0.18f),
                                1f to Color.White.copy(alpha = 0.3f),
                            ),
                            RoundedCornerShape(10.dp),
                        )
                        .clip(RoundedCornerShape(10.dp)),
                ) {
                    // The image fills the 38 dp clipped square. ContentScale.Fit keeps its aspect
                    // ratio inside it.
                    Image(
                        painter = painterResource(com.norteren.doevstream.tablet.R.drawable.ds_icon),
                        contentDescription = "MediaApp",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit,
                    )
                    // A top-down white wash whose top alpha follows glowAlpha, so the icon
                    // brightens as focus animates in.
                    Box(
                        Modifier
                            .fillMaxSize()
                            .background(
                                Brush.verticalGradient(
                                    0f to Color.White.copy(alpha = glowAlpha),
                                    0.45f to Color.White.copy(alpha = 0.06f),
                                    1f to Color.Transparent,
                                ),
                            ),
                    )
                    // Diagonal sheen over the icon
                    Box(
                        Modifier
                            .fillMaxSize()
                            .drawBehind {
                                // Draws a diagonal from the top-left to the bottom-right corner,
                                // with a soft white band peaking at 35 % that ends at 45 %.
                                drawRect(
                                    brush = Brush.linearGradient(
                                        0f to Color.Transparent,
                                        0.35f to Color.White.copy(alpha = 0.18f),
                                        0.45f to Color.White.copy(alpha = 0f),
                                        1f to Color.Transparent,
                                        start = Offset.Zero,
                                        end = Offset(size.width, size.height),
                                    ),
                                )
                            },
                    )
                }
            }
            // The arrow flips to point up when menuExpanded is true. It has no description, and
            // the parent's cleared semantics hide it anyway.
            Icon(
                imageVector = if (menuExpanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = Color.White.copy(alpha = 0.6f),
            )
        }
    }
}

/**
 * Single nav bar tab pill.
 * [selected] = true when this is the current screen's tab.
 * [rowFocused] = true while the tab row holds focus; the selected tab is then highlighted.
 * Focusing the pill calls [onClick]; a tap calls [onNavigate] or, without one, moves focus to the pill.
 * [isRowActive] = true makes the pill ignore focus changes and clicks.
 * [focusLocked] = true keeps the pill from taking focus.
 */
@Composable
private fun TvNavBarTab(
    label: String,
    selected: Boolean,
    rowFocused: Boolean,
    isRowActive: Boolean = false,
    searchFocused: Boolean = false,
    suppressSelectedPill: Boolean = false,
    onClick: () -> Unit,
    onNavigate: (() -> Unit)? = null,
    onDownPressed: () -> Unit = {},
    focusLocked: Boolean = false,
    focusRequester: FocusRequester? = null,
    modifier: Modifier = Modifier,
) {
    // Set only by focus changes that arrive while isRowActive is false.
    var focused by remember { mutableStateOf(false) }
    val fallbackFocusRequester = remember { FocusRequester() }
    // The selected pill uses the requester from the caller. Every other pill keeps a stable
    // requester of its own across recompositions.
    val tabFocusRequester = focusRequester ?: fallbackFocusRequester
    // The tap handler must request focus through the requester currently attached to this pill.
    val currentTabFocusRequester by rememberUpdatedState(tabFocusRequester)
    // pointerInput(Unit) keeps one gesture coroutine for the pill's whole life. The tap lambda
    // reads these updated-state holders so it sees the current onNavigate and isRowActive, not the
    // values from the first composition.
    val currentOnNavigate by rememberUpdatedState(onNavigate)
    val currentIsRowActive by rememberUpdatedState(isRowActive)
    // True for the current screen's tab while any child of the tab row, including Search, holds
    // focus.
    val selectedInFocusedRow = selected && rowFocused
    // Highlighted = this tab has remote focus, or it is the selected tab while the row has focus
    val tabHighlighted = focused || selectedInFocusedRow
    // Example: the tab is selected, the row has focus and Search is focused. No pill is drawn, but
    // tabHighlighted is still true, so the label stays large and bold. suppressSelectedPill hides
    // the pill the same way, but only for the selected tab and not for one with direct focus.
    val showPill = focused || (selectedInFocusedRow && !searchFocused && !suppressSelectedPill)
    Box(
        modifier = modifier
            .focusProperties { canFocus = !focusLocked }
            .focusRequester(tabFocusRequester)
            .semantics { role = Role.Button }
            .pointerInput(Unit) {
                // Taps are ignored while the row is active. Otherwise a tap navigates when
                // onNavigate exists, or else asks for focus through the pill's current requester,
                // catching the exception thrown when it is unattached.
                detectTapGestures(onTap = {
                    if (!currentIsRowActive) {
                        val navigate = currentOnNavigate
                        if (navigate != null) {
                            navigate()
                        } else {
                            try { currentTabFocusRequester.requestFocus() } catch (e: Exception) {}
                        }
                    }
                })
            }
            .onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
                    // onPreviewKeyEvent sees keys before later handlers in the chain. Consuming
                    // the DOWN key-down keeps focus from moving on its own, leaving the move to
                    // onDownPressed.
                    onDownPressed()
                    return@onPreviewKeyEvent true
                }
                // Confirm keys act on key-up and are consumed only when onNavigate exists. Without
                // it, the event returns false and passes on to the later handlers, including
                // tvClickable.
                if (onNavigate != null && event.type == KeyEventType.KeyUp &&
                    (event.key == Key.DirectionCenter || event.key == Key.Enter || event.key == Key.NumPadEnter)
                ) {
                    onNavigate.invoke()
                    return@onPreviewKeyEvent true
                }
                false
            }
            .tvClickable(
                onClick = { if (!isRowActive) onClick() },
                onFocusChanged = { hasFocus ->
                    if (!isRowActive) {
                        // Focusing a pill calls onClick, which the bar wires to onTabSelected.
                        // Moving the D-pad across the pills therefore selects each tab without a
                        // confirm press.
                        focused = hasFocus
                        if (hasFocus) {
                            onClick()
                        }
                    }
                },
            ),
    ) {
        // Declared before the label so it draws underneath it. matchParentSize sizes it to the
        // text and its padding, and RoundedCornerShape(50) means 50 percent corners, which gives
        // fully rounded ends.
        if (showPill) {
            Box(
                Modifier
                    .matchParentSize()
                    .background(Color.White.copy(alpha = 0.18f), RoundedCornerShape(50)),
            )
        }
        // A highlighted label is white, 21 sp and bold; any other label is 60 % white, 15 sp and
        // medium weight.
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 18.dp, vertical = 7.dp),
            color = if (tabHighlighted) Color.White else Color.White.copy(alpha = 0.6f),
            fontSize = (if (tabHighlighted) 21 else 15).sp,
            fontWeight = if (tabHighlighted) FontWeight.Bold else FontWeight.Medium,
        )
    }
}

/**
 * Circular search button. It keeps its own focus flag for the 15 % white background and passes
 * every focus change to onFocusChanged, where TvTopNavBar filters by isRowActive before running
 * its auto-open timer. A DOWN key-down calls onDownPressed and is consumed. Touch taps and the
 * tvClickable click both call onClick.
 */
@Composable
private fun TvSearchButton(
    onClick: () -> Unit,
    onDownPressed: () -> Unit = {},
    onFocusChanged: (Boolean) -> Unit = {},
    focusRequester: FocusRequester? = null,
    focusLocked: Boolean = false,
) {
    var searchFocused by remember { mutableStateOf(false) }
    // canFocus is off while focusLocked is true. The focus requester is attached only when one is
    // supplied, so without it the button is reachable only by D-pad movement or touch.
    Box(
        modifier = Modifier
            .size(42.dp)
            .clip(CircleShape)
            .background(if (searchFocused) Color.White.copy(alpha = 0.15f) else Color.Transparent)
            .focusProperties { canFocus = !focusLocked }
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
                    onDownPressed()
                    true
                } else false
            }
            .semantics { role = Role.Button }
            .pointerInput(Unit) { detectTapGestures(onTap = { onClick() }) }
            .tvClickable(
                onClick = onClick,
                onFocusChanged = { hasFocus ->
                    searchFocused = hasFocus
                    onFocusChanged(hasFocus)
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The description comes from a string resource because the icon is the button's only
        // content.
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = stringResource(R.string.common_search),
            modifier = Modifier.size(28.dp),
            tint = Color.White,
        )
    }
}
