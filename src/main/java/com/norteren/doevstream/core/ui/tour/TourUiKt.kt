/*
 * Compose UI for a guided tour: a one-time prompt asking whether to take the tour, and per-page
 * windows that walk through steps. Both open through TourDialog, a full-screen transparent Dialog
 * that flags TourStore as open while composed and passes down a reduce-motion flag read from the
 * system animator scale. PageTour waits for the screen to settle and shows TourWindow unless
 * another page already holds the window. TourWindow pages through TourCard over a dimmed veil that
 * can carry a pulsing spotlight hole. runTourCardAnimation computes card, arrow and spotlight
 * positions from packed sizes and registered target rects and animates them.
 */
@file:JvmName("TourUiKt")

package com.norteren.doevstream.core.ui.tour

import android.provider.Settings
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.norteren.doevstream.core.ui.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Couleurs de la fenêtre.
private val CardColor = Color(0xF2181B22)
/**
 * Red accent used for primary button backgrounds and the spotlight halo stroke.
 */
private val Accent = Color(0xFFE50914)

/**
 * Shown only while enabled and state.promptDue; "no thanks" and dialog dismissal both answer
 * false, only "yes" answers true.
 */
@Composable
fun TourPrompt(device: TourDevice, enabled: Boolean = true) {
    val context = LocalContext.current
    // remember makes init run on the first composition of this call site only, before the state
    // flow is collected.
    remember { TourStore.init(context) }
    val state by TourStore.state.collectAsState()
    // The state is collected before this return, so the dialog appears or disappears on
    // recomposition as promptDue changes.
    if (!enabled || !state.promptDue) return
    TourDialog(onClose = { TourStore.answerPrompt(false) }) { reduceMotion ->
        val appear = remember { Animatable(if (reduceMotion) 1f else 0f) }
        LaunchedEffect(appear) { appear.animateTo(1f, tween(220)) }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .drawBehind { drawRect(Dim) },
            contentAlignment = Alignment.Center,
        ) {
            TourCard(
                device,
                stringResource(R.string.tour2_prompt_title),
                stringResource(R.string.tour2_prompt_body),
                null,
                listOf(
                    TourButton(stringResource(R.string.tour2_no_thanks)) { TourStore.answerPrompt(false) },
                    TourButton(stringResource(R.string.tour2_yes), true) { TourStore.answerPrompt(true) },
                ),
                Modifier.graphicsLayer {
                    alpha = appear.value
                    // Scale grows with appear: 0 gives 0.92, 0.5 gives 0.96, 1 gives full size.
                    val scale = appear.value * 0.08f + 0.92f
                    scaleX = scale
                    scaleY = scale
                },
            )
        }
    }
}

/**
 * Shows the tour for one page once the page is due, after delayMs, and reports completion through
 * onDone.
 */
@Composable
fun PageTour(
    page: String,
    device: TourDevice,
    steps: List<TourStep>,
    enabled: Boolean = true,
    delayMs: Int = 1500,
    onDone: () -> Unit = {},
) {
    val context = LocalContext.current
    remember { TourStore.init(context) }
    val state by TourStore.state.collectAsState()
    val windowOpen by TourStore.windowOpen.collectAsState()
    // Keyed on page, so moving to another page drops any steps prepared for the previous one.
    var pending by remember(page) { mutableStateOf<List<Pair<TourStep, Boolean>>?>(null) }

    // All three must hold; an empty step list never opens a window.
    val shouldShow = enabled && state.shouldShow(page) && steps.isNotEmpty()

    // Laisse l'écran s'installer avant d'ouvrir la fenêtre.
    LaunchedEffect(shouldShow, page) {
        // Changing shouldShow or page restarts this effect and cancels a delay still in progress.
        if (!shouldShow) return@LaunchedEffect
        delay(delayMs.toLong())
        // Each step is paired with true before being handed to TourWindow.
        pending = steps.map { it to true }
    }
    // Local copy so the null check below can smart-cast the delegated state.
    val shown = pending
    if (!shouldShow || shown.isNullOrEmpty()) return
    // Une autre page occupe déjà la fenêtre.
    if (windowOpen && TourStore.openPage != page) return

    // Both callbacks clear pending, so the window leaves composition on the next recomposition.
    TourWindow(
        device = device,
        steps = shown,
        onFinish = {
            // Marque la page vue et ferme la fenêtre.
            TourStore.markSeen(page)
            pending = null
            onDone()
        },
        onSkip = {
            // Marque la page vue et arrête toute la visite.
            TourStore.markSeen(page)
            TourStore.endTour()
            pending = null
            onDone()
        },
        onOpen = { TourStore.openPage = page },
    )
}

// ── Fenêtre flottante ──
@Composable
private fun TourWindow(
    device: TourDevice,
    steps: List<Pair<TourStep, Boolean>>,
    onFinish: () -> Unit,
    onSkip: () -> Unit,
    onOpen: () -> Unit,
) {
    // Runs once, when the window first enters composition.
    LaunchedEffect(Unit) { onOpen() }

    // A back press dismisses through onFinish, which marks only this page seen.
    TourDialog(onClose = onFinish) { reduceMotion ->
        val density = LocalDensity.current
        val scope = rememberCoroutineScope()
        // Stays within 0 until steps.size - 1: Back is offered only above 0, and on the last step
        // Next calls onFinish instead of incrementing.
        var currentStep by remember { mutableIntStateOf(0) }
        // steps is non-empty because PageTour returns before calling this on an empty list.
        val step = steps[currentStep].first
        var rootOffset by remember { mutableStateOf(Offset.Zero) }
        var rootSize by remember { mutableStateOf(Size.Zero) }
        var cardSize by remember { mutableStateOf(Size.Zero) }
        // Spotlight edges in root-local pixels; the veil draws them only while spotAlpha is above
        // 0.01.
        val spotLeft = remember { Animatable(0f) }
        val spotTop = remember { Animatable(0f) }
        val spotRight = remember { Animatable(0f) }
        val spotBottom = remember { Animatable(0f) }
        val spotAlpha = remember { Animatable(0f) }
        val cardX = remember { Animatable(0f) }
        val cardY = remember { Animatable(0f) }
        val arrowOffset = remember { Animatable(0f) }
        val cardAlpha = remember { Animatable(0f) }
        var side by remember { mutableStateOf(Side.CENTER) }
        var placed by remember { mutableStateOf(false) }
        val pulse = remember { Animatable(0f) }
        // Margin kept between the card and the screen edges: 40dp on TV, 16dp elsewhere.
        val margin = with(density) { (if (device == TourDevice.TV) 40.dp else 16.dp).toPx() }

        // Place la carte dans l'écran et la fait apparaître.
        LaunchedEffect(currentStep, cardSize, rootSize) {
            // Skips until both sizes are known, since centring needs both.
            if (cardSize == Size.Zero || rootSize == Size.Zero) return@LaunchedEffect
            // Centres horizontally but never closer than margin: root 1080 px and card 960 px give
            // 60 px; a 1040 px card gives 20, raised to the margin (48 px at density 3).
            val x = ((rootSize.width - cardSize.width) / 2f).coerceAtLeast(margin)
            val y = ((rootSize.height - cardSize.height) / 2f).coerceAtLeast(margin)
            side = Side.CENTER
            // The first placement jumps into place; later steps slide unless motion is reduced.
            val snap = reduceMotion || !placed
            placed = true
            if (snap) {
                cardX.snapTo(x)
                cardY.snapTo(y)
            } else {
                // Launched in the effect's scope so x and y move together; a rerun cancels both.
                launch { cardX.animateTo(x) }
                launch { cardY.animateTo(y) }
            }
            // This placement never targets an element, so the veil is drawn without a hole.
            spotAlpha.snapTo(0f)
            // After the first step cardAlpha is already 1, so later steps only move the card.
            if (reduceMotion) cardAlpha.snapTo(1f) else cardAlpha.animateTo(1f, tween(250))
        }

        // Halo pulsé, coupé quand les animations système sont désactivées.
        LaunchedEffect(reduceMotion) {
            if (reduceMotion) return@LaunchedEffect
            // Pulse swings between 0 and 1, 900 ms each way, until the effect leaves composition.
            pulse.animateTo(1f, infiniteRepeatable(tween(900), RepeatMode.Reverse))
        }

        val haloWidth = with(density) { 3.dp.toPx() }
        val spotRadius = with(density) { 14.dp.toPx() }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .onGloballyPositioned {
                    rootOffset = it.localToWindow(Offset.Zero)
                    // Root size feeds the placement effect above.
                    rootSize = it.size.toSize()
                }
                .drawBehind {
                    val alpha = spotAlpha.value
                    // Voile percé à l'emplacement de l'élément désigné.
                    val path = Path().apply {
                        // With even-odd filling, the rounded rect added inside the full rect
                        // leaves that area unfilled, cutting a hole in the veil.
                        fillType = PathFillType.EvenOdd
                        addRect(Rect(0f, 0f, size.width, size.height))
                    }
                    // Below this alpha the hole and halo are skipped, so a faded spotlight leaves
                    // a plain veil.
                    if (alpha > 0.01f) {
                        path.addRoundRect(
                            RoundRect(spotLeft.value, spotTop.value, spotRight.value, spotBottom.value, CornerRadius(spotRadius)),
                        )
                    }
                    drawPath(path, Dim)
                    if (alpha > 0.01f) {
                        // Halo spreads 4 px beyond the spot at pulse 0 and 10 px at pulse 1, while
                        // its alpha falls from 0.95 to 0.5, scaled by spotAlpha.
                        val grow = pulse.value * 6f + 4f
                        drawRoundRect(
                            color = Accent.copy(alpha = (0.95f - pulse.value * 0.45f) * alpha),
                            topLeft = Offset(spotLeft.value - grow, spotTop.value - grow),
                            size = Size(
                                spotRight.value - spotLeft.value + 2f * grow,
                                spotBottom.value - spotTop.value + 2f * grow,
                            ),
                            cornerRadius = CornerRadius(spotRadius + grow),
                            style = Stroke(width = haloWidth),
                        )
                    }
                },
        ) {
            val isLast = currentStep == steps.size - 1
            TourCard(
                device,
                title = stringResource(step.title),
                body = stringResource(step.body),
                caption = if (steps.size > 1) stringResource(R.string.tour_step_counter, currentStep + 1, steps.size) else null,
                buttons = buildList {
                    // End stops the whole tour; Skip closes only this page.
                    add(TourButton(stringResource(R.string.tour2_end)) { onSkip() })
                    add(TourButton(stringResource(R.string.tour_skip)) { onFinish() })
                    if (currentStep > 0) {
                        add(TourButton(stringResource(R.string.tour_back)) { currentStep -= 1 })
                    }
                    add(
                        TourButton(stringResource(if (isLast) R.string.tour2_done else R.string.tour_next), true) {
                            if (isLast) onFinish() else currentStep += 1
                        },
                    )
                },
                modifier = Modifier
                    .offset { IntOffset(cardX.value.toInt(), cardY.value.toInt()) }
                    .onSizeChanged { cardSize = it.toSize() }
                    .graphicsLayer {
                        alpha = cardAlpha.value
                        // Card scale follows its alpha, from 0.94 when hidden to 1 when fully
                        // shown.
                        val scale = cardAlpha.value * 0.06f + 0.94f
                        scaleX = scale
                        scaleY = scale
                    },
                side = { side },
                arrowOffset = { arrowOffset.value },
                focusKey = currentStep,
            )
        }
    }
}

/**
 * Hosts tour content in a full-screen Dialog and keeps TourStore's window-open flag true only
 * while the dialog is composed.
 */
@Composable
private fun TourDialog(
    onClose: () -> Unit,
    content: @Composable (reduceMotion: Boolean) -> Unit,
) {
    val context = LocalContext.current
    // Animations système désactivées : la fenêtre s'affiche sans transition.
    val reduceMotion = remember {
        // Read once per dialog; a missing setting counts as 1, so only an explicit 0 scale reduces
        // motion.
        Settings.Global.getFloat(context.contentResolver, "animator_duration_scale", 1f) == 0f
    }
    val config = LocalConfiguration.current
    val resources = LocalResources.current
    val layoutDirection = LocalLayoutDirection.current
    // Outside clicks do not close the dialog; a back press still calls onClose.
    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        // The dialog's own window, reached through the view's parent; if absent, the window setup
        // is skipped but the open flag is still set.
        val dialogWindow = (LocalView.current.parent as? DialogWindowProvider)?.window
        DisposableEffect(dialogWindow) {
            dialogWindow?.let { w ->
                w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                w.setWindowAnimations(0)
                w.setBackgroundDrawableResource(android.R.color.transparent)
            }
            TourStore.setWindowOpen(true)
            // Disposing the dialog resets the flag, letting PageTour on another page open its
            // window.
            onDispose { TourStore.setWindowOpen(false) }
        }
        // La fenêtre du dialogue reprend le contexte de l'écran appelant.
        CompositionLocalProvider(
            LocalContext provides context,
            LocalConfiguration provides config,
            LocalResources provides resources,
            LocalLayoutDirection provides layoutDirection,
        ) {
            // Content receives the flag computed once above.
            content(reduceMotion)
        }
    }
}

/**
 * Draws one tour card whose text sizes, width and padding depend on the device, with an optional
 * caption, a right-aligned row of buttons and an arrow beside the card.
 */
@Composable
private fun TourCard(
    device: TourDevice,
    title: String,
    body: String,
    caption: String?,
    buttons: List<TourButton>,
    modifier: Modifier = Modifier,
    side: () -> Side = { Side.CENTER },
    arrowOffset: () -> Float = { 0f },
    focusKey: Any? = Unit,
) {
    val tv = device == TourDevice.TV
    val titleSize = when (device) {
        TourDevice.TV -> 24.sp
        TourDevice.TABLET -> 19.sp
        else -> 17.sp
    }
    val bodySize = when (device) {
        TourDevice.TV -> 20.sp
        TourDevice.TABLET -> 16.sp
        else -> 15.sp
    }
    val cardWidth = when (device) {
        TourDevice.TV -> 500.dp
        TourDevice.TABLET -> 420.dp
        else -> 320.dp
    }
    val shape = RoundedCornerShape(18.dp)
    // Arrow half-width and depth in pixels.
    val arrowSize = with(LocalDensity.current) { 12.dp.toPx() }
    // Shared with every primary button in the row.
    val primaryFocus = remember { FocusRequester() }

    // Sur TV, le bouton principal prend le focus à chaque étape.
    LaunchedEffect(focusKey) {
        if (tv) {
            // requestFocus throws when the requester is not attached yet; runCatching swallows
            // that, and the 60 ms delay gives the buttons time to be placed.
            runCatching {
                delay(60)
                primaryFocus.requestFocus()
            }
        }
    }

    // widthIn then width gives a fixed width: 500dp on TV, 420dp on tablet, 320dp otherwise.
    Column(
        modifier = modifier
            .widthIn(max = cardWidth)
            .width(cardWidth)
            .drawBehind { drawTourArrow(arrowOffset(), side(), arrowSize) }
            .background(CardColor, shape)
            .border(
                1.dp,
                Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.28f), Color.White.copy(alpha = 0.06f))),
                shape,
            )
            .animateContentSize(spring(dampingRatio = 0.85f, stiffness = 420f))
            .padding(horizontal = if (tv) 26.dp else 18.dp, vertical = if (tv) 22.dp else 16.dp)
            // Les touches sur la carte ne traversent pas vers le fond.
            .pointerInput(Unit) { detectTapGestures { } },
    ) {
        // Optional counter line above the title.
        caption?.let {
            Text(it, color = Color.White.copy(alpha = 0.6f), fontSize = if (tv) 15.sp else 12.sp)
            Spacer(Modifier.height(4.dp))
        }
        Text(
            title,
            color = Color.White,
            fontSize = titleSize,
            fontWeight = FontWeight.Bold,
            lineHeight = titleSize * 1.2f,
        )
        // Spacing and sizes below grow on TV for reading from a distance.
        Spacer(Modifier.height(if (tv) 10.dp else 8.dp))
        Text(
            body,
            color = Color.White.copy(alpha = 0.92f),
            fontSize = bodySize,
            lineHeight = bodySize * 1.35f,
        )
        Spacer(Modifier.height(if (tv) 20.dp else 14.dp))
        Row(
            modifier = Modifier.align(Alignment.End),
            horizontalArrangement = Arrangement.spacedBy(if (tv) 10.dp else 6.dp, Alignment.End),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Buttons keep their list order, packed to the end of the row.
            buttons.forEach { button ->
                TourCardButton(button, tv, if (button.primary) Modifier.focusRequester(primaryFocus) else Modifier)
            }
        }
    }
}

/**
 * Pill button whose colours swap on focus, since focus drives its visuals with no ripple.
 */
@Composable
private fun TourCardButton(
    b: TourButton,
    tv: Boolean,
    modifier: Modifier,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    val shape = RoundedCornerShape(50)
    // Primary is the accent, or white when focused; others are transparent, or faint white when
    // focused.
    val background = when {
        b.primary && focused -> Color.White
        b.primary -> Accent
        focused -> Color.White.copy(alpha = 0.22f)
        else -> Color.Transparent
    }
    // Dark text only on a focused primary, where the background turns white.
    val textColor = if (b.primary && focused) Color.Black else Color.White
    Box(
        modifier = modifier
            .background(background, shape)
            .then(if (focused && !b.primary) Modifier.border(2.dp, Color.White, shape) else Modifier)
            .clickable(interactionSource = interactionSource, indication = null, onClick = b.onClick)
            .padding(horizontal = if (tv) 18.dp else 12.dp, vertical = if (tv) 10.dp else 7.dp),
    ) {
        Text(
            text = b.label,
            color = textColor,
            fontSize = if (tv) 17.sp else 14.sp,
            fontWeight = if (b.primary) FontWeight.Bold else FontWeight.Medium,
        )
    }
}

/**
 * 40% black used for the prompt background and the tour veil.
 */
private val Dim = Color.Black.copy(alpha = 0.40f)

/**
 * Draws a triangle outside the card edge facing the target; arrowOffset is measured along that
 * edge from the card's left or top.
 */
private fun DrawScope.drawTourArrow(
    arrowOffset: Float,
    side: Side,
    arrowSize: Float,
) {
    val path = Path()
    when (side) {
        Side.BELOW -> {
            // Card below the target, so the tip points up: offset 100 and size 36 give (64,0),
            // (100,-36), (136,0).
            path.moveTo(arrowOffset - arrowSize, 0f)
            path.lineTo(arrowOffset, -arrowSize)
            path.lineTo(arrowOffset + arrowSize, 0f)
        }
        Side.ABOVE -> {
            // Card above the target: the tip points down past the bottom edge.
            path.moveTo(arrowOffset - arrowSize, size.height)
            path.lineTo(arrowOffset, size.height + arrowSize)
            path.lineTo(arrowOffset + arrowSize, size.height)
        }
        Side.RIGHT -> {
            // Card right of the target: the tip points left past x 0.
            path.moveTo(0f, arrowOffset - arrowSize)
            path.lineTo(-arrowSize, arrowOffset)
            path.lineTo(0f, arrowOffset + arrowSize)
        }
        Side.LEFT -> {
            // Card left of the target: the tip points right past the width.
            path.moveTo(size.width, arrowOffset - arrowSize)
            path.lineTo(size.width + arrowSize, arrowOffset)
            path.lineTo(size.width, arrowOffset + arrowSize)
        }
        Side.CENTER -> {
            // No arrow for center placement
        }
    }
    // With CENTER the path has no points, so closing and drawing it paints nothing.
    path.close()
    drawPath(path, CardColor)
}

// Places the tour card (and the spotlight when the step has a target) and animates them into place.
// cardSize, screen and windowOrigin are packed as two floats: x/width in the high 32 bits, y/height in the low 32 bits.
suspend fun runTourCardAnimation(hasSpot: Boolean, step: TourStep, margin: Float, gap: Float, reduceMotion: Boolean, cardX: Animatable<Float, *>, cardY: Animatable<Float, *>, pointer: Animatable<Float, *>, cardSize: Long, screen: Long, pad: Float, density: Density, windowOrigin: Long, side: MutableState<Side>, placedOnce: MutableState<Boolean>, spotL: Animatable<Float, *>, spotT: Animatable<Float, *>, spotR: Animatable<Float, *>, spotB: Animatable<Float, *>, cardAlpha: Animatable<Float, *>, spotAlpha: Animatable<Float, *>, scope: CoroutineScope) {
    // Nothing happens until the card and screen are measured; 0L means both packed halves are 0f.
    if (cardSize != 0L && screen != 0L) {
        // Each half is a float's raw bits: shr 32 gives the high float, masking the low 32 bits
        // gives the other.
        val originX = Float.fromBits((windowOrigin shr 32).toInt())
        val originY = Float.fromBits((windowOrigin and 0xffffffffL).toInt())
        val screenWidth = Float.fromBits((screen shr 32).toInt())
        val screenHeight = Float.fromBits((screen and 0xffffffffL).toInt())
        // A target is looked up only when hasSpot is true; a target with no registered rect yields
        // no spotlight.
        val target = if (hasSpot) step.target else null
        val bounds: Rect? = if (target != null) TourTargets.rects[target] else null
        // Converts the target rect from window to dialog-local coordinates by subtracting the
        // origin, then pads each side: left 200, origin 0 and pad 8 give 192, before clamping with
        // a 4dp inset.
        val spot = if (bounds != null) clampToScreen(TRect(bounds.left - originX - pad, bounds.top - originY - pad, bounds.right - originX + pad, bounds.bottom - originY + pad), screenWidth, screenHeight, with(density) { 4.dp.toPx() }) else null
        // placeCard chooses the card position, the arrow offset and the side the card takes
        // relative to the spot.
        val placement = placeCard(Float.fromBits((screen shr 32).toInt()), Float.fromBits((screen and 0xffffffffL).toInt()), spot, Float.fromBits((cardSize shr 32).toInt()), Float.fromBits((cardSize and 0xffffffffL).toInt()), margin, gap)
        // Written to the shared state so the card's arrow lambda redraws on the new side.
        side.value = placement.side
        // Spring with 0.82 damping and 380 stiffness, shared by all position tracks.
        val spec: AnimationSpec<Float> = spring(0.82f, 380.0f)
        // Jump straight to the target on first placement, or always when motion is reduced.
        if (!placedOnce.value || reduceMotion) {
            cardX.snapTo(placement.x)
            cardY.snapTo(placement.y)
            pointer.snapTo(placement.pointer)
            if (spot != null) {
                spotL.snapTo(spot.left)
                spotT.snapTo(spot.top)
                spotR.snapTo(spot.right)
                spotB.snapTo(spot.bottom)
            }
            placedOnce.value = true
        }
        // After a snap these animations start at their targets and finish at once; the launches
        // are not awaited, so the function returns straight away.
        scope.launch { cardX.animateTo(placement.x, spec) }
        scope.launch { cardY.animateTo(placement.y, spec) }
        scope.launch { pointer.animateTo(placement.pointer, spec) }
        // Card fades in with the default spec, or appears at once under reduced motion.
        scope.launch { if (reduceMotion) cardAlpha.snapTo(1f) else cardAlpha.animateTo(1f) }
        if (spot != null) {
            scope.launch { spotL.animateTo(spot.left, spec) }
            scope.launch { spotT.animateTo(spot.top, spec) }
            scope.launch { spotR.animateTo(spot.right, spec) }
            scope.launch { spotB.animateTo(spot.bottom, spec) }
            // Spot fades in; the return skips the fade-out below.
            scope.launch { if (reduceMotion) spotAlpha.snapTo(1f) else spotAlpha.animateTo(1f) }
            return
        }
        // With no spot, only alpha fades to 0, leaving the edges at their last values.
        scope.launch { if (reduceMotion) spotAlpha.snapTo(0f) else spotAlpha.animateTo(0f) }
    }
}
