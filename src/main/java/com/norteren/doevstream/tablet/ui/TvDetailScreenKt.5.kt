/*
 * Lays out the TV detail screen inside a constraints box. It reads size limits from the scope and
 * all content from two observed state holders, plus alpha states for the backdrop and the trailer.
 * Children are emitted in stacking order: a backdrop box holding the image, the inline trailer and
 * blending gradients; a half-width column showing a spinner, an error text or the info zone and
 * action menu; an animated side panel; a fullscreen trailer overlay; and a back button. Every
 * replace group, movable group and reusable node is closed by an endGroup in the same branch, and
 * remembered slots are read in a fixed order.
 */
package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.network.model.Episode
import com.norteren.doevstream.core.network.model.MetaFull
import com.norteren.doevstream.tablet.ui.components.BillboardTrailerBackgroundKt
import com.norteren.doevstream.tablet.ui.components.TvBackButtonKt
import com.norteren.doevstream.tablet.ui.components.TvFocusableKt
import com.norteren.doevstream.tablet.ui.theme.TvColors
import unnamed.Action
import unnamed.AlignmentLambda
import unnamed.Alignments
import unnamed.AlphaModifiers
import unnamed.ArgumentChecks
import unnamed.Arrangements
import unnamed.BackgroundModifiers
import unnamed.BoxScopeImpl
import unnamed.Boxes
import unnamed.ClipShapes
import unnamed.ColorValue
import unnamed.ColumnPolicies
import unnamed.ComposeFactories
import unnamed.ComposeUtils
import unnamed.ComposerConstants
import unnamed.ComposerHandle
import unnamed.ComposerScope
import unnamed.CompositeKeyHashes
import unnamed.ConstraintChecks
import unnamed.ConstraintsScope
import unnamed.ConstraintsScopeImpl
import unnamed.DpValue
import unnamed.EmptyModifier
import unnamed.EnterTransitionImpl
import unnamed.ExitTransitionImpl
import unnamed.ForwardingLambda
import unnamed.Gradients
import unnamed.GroupEnds
import unnamed.IconComposables
import unnamed.IconVectors
import unnamed.LayerShapes
import unnamed.Mapper
import unnamed.ModelActionLambda
import unnamed.ModifierMaterializer
import unnamed.MutableValueState
import unnamed.NodeFactories
import unnamed.NodeSetters
import unnamed.NodeUpdater
import unnamed.ObservedState
import unnamed.OffsetLambda
import unnamed.PairAction
import unnamed.PanelContentLambda
import unnamed.ProgressIndicators
import unnamed.RemoteImages
import unnamed.ScaleModes
import unnamed.ScrollModifiers
import unnamed.SizeModifiers
import unnamed.SlideOffsetLambda
import unnamed.SlideSpec
import unnamed.SpacedArrangement
import unnamed.Spacers
import unnamed.StateFactory
import unnamed.StringExtensions
import unnamed.StringResources
import unnamed.TextComposables
import unnamed.TextUnits
import unnamed.TransitionData
import unnamed.Transitions
import unnamed.TripleAction
import unnamed.UnitValue
import unnamed.ValueAction
import unnamed.ValuePair
import unnamed.VisibilityAnimations
import unnamed.WeightModifier
import unnamed.WhenErrors

/**
 * Holds the screen body and a small accessor for the remembered panel state; both members are
 * private and get everything they need as arguments.
 */
object TvDetailScreenKt {

    // Content of the detail screen's constraints box: backdrop, gradients, info zone and
    // action menu, the side panel, the fullscreen trailer overlay and the back button.
    private fun DetailScreenBody(
        panelOpen: Boolean,
        detailViewModel: TvDetailViewModel,
        onBack: Action,
        detailStateHolder: ObservedState,
        uiStateHolder: ObservedState,
        backdropAlphaState: ObservedState,
        trailerActive: Boolean,
        trailerAlphaState: ObservedState,
        onMenuAction: ValueAction,
        onMenuSecondaryAction: ValueAction,
        onMenuEvent: PairAction,
        onPanelChange: ValueAction,
        panelCallback: TripleAction,
        scope: ConstraintsScope,
        composer: ComposerHandle,
        changed: Int,
    ): UnitValue? {
        val center = Alignments.CENTER
        val one = 1.0f
        val zero = 0.0f
        // Starts from the caller's change mask; if neither bit of mask 6 is set, the composer is
        // asked about the scope, adding 4 when it changed and 2 when it is the same.
        var dirty = changed
        if ((dirty and 6) == 0) {
            dirty = dirty or if ((composer as ComposerScope).changed(scope)) 4 else 2
        }
        // The body can be skipped only when bits 0x13 of the mask equal 18; for example changed=0
        // with an unchanged scope gives dirty=2, and 2 and 0x13 is 2, not 18, so the body runs.
        val parametersChanged = (dirty and 0x13) != 18
        val skipFlag = dirty and 1
        val composerScope = composer as ComposerScope
        if (composerScope.shouldExecute(skipFlag, parametersChanged)) {
            val scopeImpl = scope as ConstraintsScopeImpl
            val maxWidth = scopeImpl.maxWidth()
            val density = scopeImpl.density
            val constraints = scopeImpl.constraints
            val maxHeight: Float
            // Unbounded height leaves maxHeight infinite, and that value flows into the panel
            // height and the backdrop height below, so those sizes are finite only when the parent
            // bounds the height.
            if (ConstraintChecks.hasBoundedHeight(constraints)) {
                maxHeight = density.toDp(ConstraintChecks.maxHeight(constraints))
            } else {
                maxHeight = Float.POSITIVE_INFINITY
            }

            // Remembers the last shown panel so its content stays while the panel animates out
            var remembered = composerScope.rememberedValue()
            val emptyMarker = ComposerConstants.EMPTY
            // The EMPTY marker means the slot was never written, so the state is created once on
            // first composition and the same instance comes back on every later recomposition.
            if (remembered == emptyMarker) {
                remembered = StateFactory.mutableStateOf(null)
                composerScope.updateRememberedValue(remembered)
            }
            val lastPanelState = remembered as MutableValueState
            // Copying each non-null active panel into the remembered state means it always holds
            // the most recently shown panel.
            if (detailState(detailStateHolder).activePanel != null) {
                setLastPanel(lastPanelState, detailState(detailStateHolder).activePanel!!)
            }
            // Size is taken from the active panel or, once that is cleared, from the remembered
            // one, so a closing panel keeps its dimensions; when no panel was ever shown both are
            // null and the default size applies.
            var activePanel = detailState(detailStateHolder).activePanel
            if (activePanel == null) {
                activePanel = lastPanel(lastPanelState)
            }
            val panelSize: ValuePair
            // Every panel is 65% of the width, and only MoreLikeThis is taller; with 960 x 540 dp
            // bounds, MoreLikeThis gets 624 x 243 dp and every other kind 624 x 189 dp.
            if (activePanel is TvDetailViewModel.PanelContent.MoreLikeThis) {
                val widthDp = DpValue(maxWidth * 0.65f)
                val heightDp = DpValue(0.45f * maxHeight)
                panelSize = ValuePair(widthDp, heightDp)
            } else if (activePanel is TvDetailViewModel.PanelContent.EpisodesPanel) {
                val widthDp = DpValue(maxWidth * 0.65f)
                val heightDp = DpValue(0.35f * maxHeight)
                panelSize = ValuePair(widthDp, heightDp)
            } else if (activePanel is TvDetailViewModel.PanelContent.CreditsPanel) {
                val widthDp = DpValue(maxWidth * 0.65f)
                val heightDp = DpValue(0.35f * maxHeight)
                panelSize = ValuePair(widthDp, heightDp)
            } else if (activePanel is TvDetailViewModel.PanelContent.AddonStreams) {
                val widthDp = DpValue(maxWidth * 0.65f)
                val heightDp = DpValue(0.35f * maxHeight)
                panelSize = ValuePair(widthDp, heightDp)
            } else if (activePanel is TvDetailViewModel.PanelContent.AudioSubs) {
                val widthDp = DpValue(maxWidth * 0.65f)
                val heightDp = DpValue(0.35f * maxHeight)
                panelSize = ValuePair(widthDp, heightDp)
            } else {
                // A non-null panel of a type not matched above reports an unmatched branch, and
                // the function returns null without emitting anything further.
                if (activePanel != null) {
                    WhenErrors.noBranch()
                    return null
                }
                val widthDp = DpValue(maxWidth * 0.65f)
                val heightDp = DpValue(0.35f * maxHeight)
                panelSize = ValuePair(widthDp, heightDp)
            }
            val panelWidth = (panelSize.first as DpValue).value
            val panelHeight = (panelSize.second as DpValue).value

            // Backdrop: the selected episode's thumbnail unless blank, else the meta background, else the poster
            val selectedEpisode: Episode? = detailState(detailStateHolder).selectedEpisode
            val backdropUrl: String? = run {
                if (selectedEpisode != null) {
                    var thumbnail = selectedEpisode.thumbnail
                    if (thumbnail != null) {
                        if (StringExtensions.isBlank(thumbnail)) {
                            thumbnail = null
                        }
                        if (thumbnail != null) {
                            return@run thumbnail
                        }
                    }
                }
                val meta = detailUiState(uiStateHolder).meta
                var url = if (meta != null) meta.background else null
                if (url == null) {
                    val meta1 = detailUiState(uiStateHolder).meta
                    url = if (meta1 != null) meta1.poster else null
                }
                url
            }
            val trailerStreamUrl = detailState(detailStateHolder).trailerStreamUrl
            val trailerAudioUrl = detailState(detailStateHolder).trailerAudioUrl
            val emptyModifier = EmptyModifier.INSTANCE
            // The backdrop box is 78% by 72% of the bounds and pinned to the top end, e.g. 748.8 x
            // 388.8 dp for 960 x 540; its alpha comes from backdropAlphaState and applies to
            // everything inside it.
            val backdropSize = SizeModifiers.height(SizeModifiers.width(emptyModifier, maxWidth * 0.78f), maxHeight * 0.72f)
            val topEnd = Alignments.TOP_END
            val backdropModifier = AlphaModifiers.alpha(scopeImpl.align(backdropSize, topEnd), backdropAlpha(backdropAlphaState))
            val topStart = Alignments.TOP_START
            val backdropPolicy = Boxes.rememberPolicy(topStart, false)
            val keyHash = composerScope.compoundKeyHash.hashCode()
            val localMap = composerScope.currentLocalMap()
            val materialized = ModifierMaterializer.materialize(composerScope, backdropModifier)
            // Node emission sequence: startReusableNode, then createNode on first insertion or
            // useNode when reusing, then the measure policy, local map, key hash and materialized
            // modifier are set; each box and column below repeats this sequence.
            composerScope.startReusableNode()
            val inserting = composerScope.inserting
            val nodeFactory = NodeFactories.CONSTRUCTOR
            if (inserting) {
                composerScope.createNode(nodeFactory)
            } else {
                composerScope.useNode()
            }
            val setMeasurePolicy = NodeSetters.MEASURE_POLICY
            NodeUpdater.set(composerScope, setMeasurePolicy, backdropPolicy)
            val setLocalMap = NodeSetters.LOCAL_MAP
            NodeUpdater.set(composerScope, setLocalMap, localMap)
            val setKeyHash = NodeSetters.KEY_HASH
            NodeUpdater.set(composerScope, setKeyHash, keyHash)
            NodeUpdater.updateKeyHash(composerScope)
            val setModifier = NodeSetters.MODIFIER
            NodeUpdater.set(composerScope, setModifier, materialized)
            // Image and trailer crossfade through the trailer alpha: the image is drawn at 1 minus
            // that alpha and the trailer at the alpha itself, so a trailer alpha of 0.3 shows the
            // image at 0.7.
            if (backdropUrl != null) {
                composerScope.startReplaceGroup(1560222088)
                RemoteImages.asyncImage(
                    backdropUrl, null,
                    AlphaModifiers.alpha(SizeModifiers.FILL_MAX_SIZE, 1.0f - trailerAlpha(trailerAlphaState)),
                    ScaleModes.CROP, null, composerScope, 1572912, 1976,
                )
            } else {
                // The else branch opens an empty replace group, so the endGroup that follows
                // always has a group to close whichever branch ran.
                composerScope.startReplaceGroup(1546715326)
            }
            composerScope.endGroup(false)
            if (trailerStreamUrl != null) {
                composerScope.startReplaceGroup(1560565227)
                // The movable group is keyed by the stream URL, so a different URL gives the
                // trailer player a new identity in the composition instead of reusing the
                // remembered state of the previous one.
                composerScope.startMovableGroup(1435814679, trailerStreamUrl)
                // Callbacks are rebuilt only when the view model instance changes; otherwise the
                // remembered lambdas are passed again, so the trailer composable receives the same
                // instances across recompositions.
                val modelChanged = composerScope.changedInstance(detailViewModel)
                var trailerCallback = composerScope.rememberedValue()
                if (modelChanged || trailerCallback == emptyMarker) {
                    trailerCallback = ModelActionLambda(detailViewModel, 2.toByte())
                    composerScope.updateRememberedValue(trailerCallback)
                }
                val onTrailerReady = trailerCallback as Action
                val modelChanged1 = composerScope.changedInstance(detailViewModel)
                var trailerEndCallback = composerScope.rememberedValue()
                if (modelChanged1 || trailerEndCallback == emptyMarker) {
                    trailerEndCallback = ModelActionLambda(detailViewModel, 3.toByte())
                    composerScope.updateRememberedValue(trailerEndCallback)
                }
                BillboardTrailerBackgroundKt.BillboardTrailerBackground(
                    trailerStreamUrl, trailerAudioUrl, trailerActive, false,
                    "detail", onTrailerReady, trailerEndCallback as Action,
                    AlphaModifiers.alpha(SizeModifiers.FILL_MAX_SIZE, trailerAlpha(trailerAlphaState)),
                    composerScope, 27648, 0,
                )
                // Closes the movable group; the endGroup after the if/else closes the replace
                // group.
                composerScope.endGroup(false)
            } else {
                composerScope.startReplaceGroup(1546715326)
            }
            composerScope.endGroup(false)

            // Gradients blending the backdrop into the screen background
            val fillMaxSize = SizeModifiers.FILL_MAX_SIZE
            // Each stop pairs a position from 0 to 1 with a color, and each array is sized to
            // exactly the number of stops filled in below.
            val sideFadeStops = arrayOfNulls<ValuePair>(2)
            val bandStops = arrayOfNulls<ValuePair>(2)
            val bottomFadeStops = arrayOfNulls<ValuePair>(2)
            val topFadeStops = arrayOfNulls<ValuePair>(3)
            val colors = TvColors
            val background = colors.background
            // Top fade: solid background at the top edge, 90% opaque at a quarter of the height,
            // and fully transparent from half way down.
            topFadeStops[0] = ValuePair(zero, background)
            val quarter = 0.25f
            val dimmedBackground = ColorValue.withAlpha(0.9f, colors.background)
            topFadeStops[1] = ValuePair(quarter, dimmedBackground)
            val half = 0.5f
            val transparent = ColorValue.TRANSPARENT
            topFadeStops[2] = ValuePair(half, transparent)
            Boxes.emptyBox(BackgroundModifiers.backgroundBrush(fillMaxSize, Gradients.verticalGradient(topFadeStops)), composerScope, 0)
            // Bottom fade stays transparent until 92% of the height and reaches the solid
            // background at the bottom edge.
            val bottomStart = 0.92f
            bottomFadeStops[0] = ValuePair(bottomStart, transparent)
            val background1 = colors.background
            bottomFadeStops[1] = ValuePair(one, background1)
            Boxes.emptyBox(BackgroundModifiers.backgroundBrush(fillMaxSize, Gradients.verticalGradient(bottomFadeStops)), composerScope, 0)
            // A full-width band 10% of the height, placed at the top start by the box policy,
            // fading horizontally from the background at its start to transparent at its end.
            val bandModifier = SizeModifiers.fillMaxHeight(SizeModifiers.fillMaxWidth(emptyModifier, 1.0f), 0.1f)
            val background2 = colors.background
            bandStops[0] = ValuePair(zero, background2)
            bandStops[1] = ValuePair(one, transparent)
            Boxes.emptyBox(BackgroundModifiers.backgroundBrush(bandModifier, Gradients.horizontalGradient(bandStops, 0.0f, 0.0f, 14)), composerScope, 0)
            // Side fade is transparent over the first 60% of the width and reaches the background
            // at the far edge, which is the edge the top-end-aligned backdrop shares with the
            // bounds.
            val sideStart = 0.6f
            sideFadeStops[0] = ValuePair(sideStart, transparent)
            val background3 = colors.background
            sideFadeStops[1] = ValuePair(one, background3)
            Boxes.emptyBox(BackgroundModifiers.backgroundBrush(fillMaxSize, Gradients.horizontalGradient(sideFadeStops, 0.0f, 0.0f, 14)), composerScope, 0)
            // Closes the backdrop box node opened earlier, so the image, the trailer and all four
            // gradient boxes are its children and share its size and alpha.
            composerScope.endGroup(true)

            // The content column takes half the width at full height, e.g. 480 dp of 960, and is
            // emitted after the backdrop, so it draws above it.
            val columnModifier = ComposeFactories.padding(
                SizeModifiers.fillMaxHeight(SizeModifiers.width(emptyModifier, maxWidth * 0.5f), 1.0f),
                0.0f, 28.0f, 24.0f, 20.0f, 1,
            )
            val top = Arrangements.TOP
            val start = Alignments.START
            val columnPolicy = ColumnPolicies.column(top, start, composerScope, 0)
            val columnKeyHash = composerScope.compoundKeyHash.hashCode()
            val columnLocalMap = composerScope.currentLocalMap()
            val columnMaterialized = ModifierMaterializer.materialize(composerScope, columnModifier)
            composerScope.startReusableNode()
            if (composerScope.inserting) {
                composerScope.createNode(nodeFactory)
            } else {
                composerScope.useNode()
            }
            NodeUpdater.set(composerScope, setMeasurePolicy, columnPolicy)
            NodeUpdater.set(composerScope, setLocalMap, columnLocalMap)
            CompositeKeyHashes.set(columnKeyHash, composerScope, setKeyHash, composerScope)
            NodeUpdater.set(composerScope, setModifier, columnMaterialized)
            // Loading takes priority over an error, and an error over the meta; when none applies,
            // the column is left empty.
            if (detailUiState(uiStateHolder).isLoadingMeta) {
                composerScope.startReplaceGroup(-1027765385)
                val loadingPolicy = Boxes.rememberPolicy(center, false)
                val loadingKeyHash = composerScope.compoundKeyHash.hashCode()
                val loadingLocalMap = composerScope.currentLocalMap()
                val loadingMaterialized = ModifierMaterializer.materialize(composerScope, fillMaxSize)
                composerScope.startReusableNode()
                if (composerScope.inserting) {
                    composerScope.createNode(nodeFactory)
                } else {
                    composerScope.useNode()
                }
                NodeUpdater.set(composerScope, setMeasurePolicy, loadingPolicy)
                NodeUpdater.set(composerScope, setLocalMap, loadingLocalMap)
                CompositeKeyHashes.set(loadingKeyHash, composerScope, setKeyHash, composerScope)
                NodeUpdater.set(composerScope, setModifier, loadingMaterialized)
                // Brand-red spinner centred in a full-size box.
                ProgressIndicators.circular(null, colors.brandRed, 0.0f, 0L, 0, 0.0f, composerScope, 0, 61)
                composerScope.endGroup(true)
                composerScope.endGroup(false)
            } else if (detailUiState(uiStateHolder).error != null) {
                composerScope.startReplaceGroup(-1027756492)
                val errorPolicy = Boxes.rememberPolicy(center, false)
                val errorKeyHash = composerScope.compoundKeyHash.hashCode()
                val errorLocalMap = composerScope.currentLocalMap()
                val errorMaterialized = ModifierMaterializer.materialize(composerScope, fillMaxSize)
                composerScope.startReusableNode()
                if (composerScope.inserting) {
                    composerScope.createNode(nodeFactory)
                } else {
                    composerScope.useNode()
                }
                NodeUpdater.set(composerScope, setMeasurePolicy, errorPolicy)
                NodeUpdater.set(composerScope, setLocalMap, errorLocalMap)
                CompositeKeyHashes.set(errorKeyHash, composerScope, setKeyHash, composerScope)
                NodeUpdater.set(composerScope, setModifier, errorMaterialized)
                // The branch condition already checked error for null, and this reads it again
                // from the same holder.
                val error = detailUiState(uiStateHolder).error!!
                TextComposables.text(
                    error, null, colors.textSecondary, TextUnits.sp(14), null, null, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, null, composerScope, 24576, 0, 262122,
                )
                composerScope.endGroup(true)
                composerScope.endGroup(false)
            } else {
                if (detailUiState(uiStateHolder).meta != null) {
                    composerScope.startReplaceGroup(-1795256036)
                    val meta: MetaFull = detailUiState(uiStateHolder).meta!!
                    // The info column and the action menu split the column's remaining height 58
                    // to 42 by weight; with 500 dp left they get 290 and 210 dp. The positive
                    // check and the Float.MAX_VALUE clamp are the weight rules applied to a
                    // constant that passes both.
                    val infoWeight = 0.58f
                    if (!(0.58f > 0.0)) {
                        ArgumentChecks.illegalArgument("invalid weight; must be greater than zero")
                    }
                    // The info zone scrolls vertically with a remembered scroll state, is padded
                    // by 48 dp on one side, and spaces its children 8 dp apart.
                    val infoModifier = ScrollModifiers.verticalScroll(
                        ComposeFactories.padding(
                            WeightModifier(if (0.58f > Float.MAX_VALUE) Float.MAX_VALUE else infoWeight, true),
                            48.0f, 0.0f, 0.0f, 0.0f, 14,
                        ),
                        ScrollModifiers.rememberScrollState(composerScope),
                    )
                    val infoPolicy = ColumnPolicies.column(SpacedArrangement(8.0f, AlignmentLambda(4.toByte())), start, composerScope, 6)
                    val infoKeyHash = composerScope.compoundKeyHash.hashCode()
                    val infoLocalMap = composerScope.currentLocalMap()
                    val infoMaterialized = ModifierMaterializer.materialize(composerScope, infoModifier)
                    composerScope.startReusableNode()
                    if (composerScope.inserting) {
                        composerScope.createNode(nodeFactory)
                    } else {
                        composerScope.useNode()
                    }
                    NodeUpdater.set(composerScope, setMeasurePolicy, infoPolicy)
                    NodeUpdater.set(composerScope, setLocalMap, infoLocalMap)
                    CompositeKeyHashes.set(infoKeyHash, composerScope, setKeyHash, composerScope)
                    NodeUpdater.set(composerScope, setModifier, infoMaterialized)
                    val state = detailState(detailStateHolder)
                    // The state's stability flag is shifted into the bit slot of the second
                    // parameter, so InfoZone and ActionMenu receive it in their change masks.
                    val stateFlags = TvDetailViewModel.TvDetailState.`$stable` shl 3
                    InfoZone(meta, state, composerScope, stateFlags)
                    // Closes the info column node and adds 8 dp of space, so the action menu
                    // becomes the next child of the outer column.
                    Spacers.endNodeAndSpace(composerScope, true, emptyModifier, 8.0f, composerScope)
                    val state1 = detailState(detailStateHolder)
                    // Remembered with no key, so the forwarding callback is built on first
                    // composition and reused afterwards; it forwards to onPanelChange and is
                    // passed to ActionMenu as onOpenPanel.
                    var panelChangeCallback = composerScope.rememberedValue()
                    if (panelChangeCallback == emptyMarker) {
                        panelChangeCallback = ForwardingLambda(onPanelChange, 26.toByte())
                        composerScope.updateRememberedValue(panelChangeCallback)
                    }
                    val onOpenPanel = panelChangeCallback as Action
                    val menuWeight = 0.42f
                    if (!(0.42f > 0.0)) {
                        ArgumentChecks.illegalArgument("invalid weight; must be greater than zero")
                    }
                    // Its change mask combines constant flags with the stability bits of the state
                    // and of the view model.
                    ActionMenu(
                        meta, state1, onMenuAction, onMenuSecondaryAction, panelOpen, onOpenPanel, onMenuEvent, detailViewModel,
                        WeightModifier(if (0.42f > Float.MAX_VALUE) Float.MAX_VALUE else menuWeight, true), composerScope,
                        0x30d80 or stateFlags or (TvDetailViewModel.`$stable` shl 21), 0,
                    )
                } else {
                    composerScope.startReplaceGroup(-1811903346)
                }
                composerScope.endGroup(false)
            }
            // Closes the content column node; the panel, overlay and back button that follow are
            // direct children of the outer box and draw above the column.
            composerScope.endGroup(true)

            // Side panel slides and fades in and out
            val enterTween = ComposeFactories.tween(200, 6, null)
            // Both offset functions are remembered once without keys, so every slide reuses the
            // same mappers.
            var enterOffset = composerScope.rememberedValue()
            if (enterOffset == emptyMarker) {
                enterOffset = OffsetLambda(19.toByte())
                composerScope.updateRememberedValue(enterOffset)
            }
            val enterOffsetMapper = enterOffset as Mapper
            val defaultTransition = Transitions.DEFAULT
            val slideInOffset = SlideOffsetLambda(enterOffsetMapper, 1.toByte())
            val enter = EnterTransitionImpl(TransitionData(null, SlideSpec(slideInOffset, enterTween), null, null, null, 125))
                .plus(Transitions.fadeIn(ComposeFactories.tween(200, 6, null), 2))
            val exitTween = ComposeFactories.tween(180, 6, null)
            var exitOffset = composerScope.rememberedValue()
            if (exitOffset == emptyMarker) {
                exitOffset = OffsetLambda(20.toByte())
                composerScope.updateRememberedValue(exitOffset)
            }
            val exitOffsetMapper = exitOffset as Mapper
            val slideOutOffset = SlideOffsetLambda(exitOffsetMapper, 3.toByte())
            val exit = ExitTransitionImpl(TransitionData(null, SlideSpec(slideOutOffset, exitTween), null, null, null, 125))
                .plus(Transitions.fadeOut(ComposeFactories.tween(180, 6, null), 2))
            // The animated box is sized to the computed panel size, e.g. 624 x 243 dp for
            // MoreLikeThis on 960 x 540, and aligned to the centre end. panelOpen alone decides
            // visibility, while the content lambda receives the callbacks and both state holders.
            VisibilityAnimations.animatedVisibility(
                panelOpen,
                scopeImpl.align(SizeModifiers.height(SizeModifiers.width(emptyModifier, panelWidth), panelHeight), Alignments.CENTER_END),
                enter, exit, null,
                ComposeFactories.composableLambda(
                    42676918,
                    PanelContentLambda(onPanelChange, detailViewModel, onMenuEvent, uiStateHolder, panelCallback, detailStateHolder, onMenuAction),
                    composerScope,
                ),
                composerScope, 200064,
            )

            // Fullscreen trailer overlay with its close button
            if (!detailState(detailStateHolder).trailerFullscreen
                && !detailState(detailStateHolder).trailerShowWhenReady
            ) {
                // The overlay appears when the trailer is fullscreen or trailerShowWhenReady is
                // set; otherwise an empty group keeps the group structure unchanged.
                composerScope.startReplaceGroup(-1166959580)
                composerScope.endGroup(false)
            } else {
                composerScope.startReplaceGroup(-1143989200)
                // While the overlay is shown, a back handler is registered with a view model
                // callback that is rebuilt only when the model instance changes.
                val modelChanged = composerScope.changedInstance(detailViewModel)
                var backCallback = composerScope.rememberedValue()
                if (modelChanged || backCallback == emptyMarker) {
                    backCallback = ModelActionLambda(detailViewModel, 4.toByte())
                    composerScope.updateRememberedValue(backCallback)
                }
                ComposeUtils.backHandler(false, backCallback as Action, composerScope, 0, 1)
                val black = ColorValue.BLACK
                val rectangle = LayerShapes.RECTANGLE
                // The black full-size background hides everything composed earlier, because the
                // overlay is emitted after them.
                val overlayModifier = BackgroundModifiers.backgroundColor(fillMaxSize, black, rectangle)
                val overlayPolicy = Boxes.rememberPolicy(center, false)
                val overlayKeyHash = composerScope.compoundKeyHash.hashCode()
                val overlayLocalMap = composerScope.currentLocalMap()
                val overlayMaterialized = ModifierMaterializer.materialize(composerScope, overlayModifier)
                composerScope.startReusableNode()
                if (composerScope.inserting) {
                    composerScope.createNode(nodeFactory)
                } else {
                    composerScope.useNode()
                }
                NodeUpdater.set(composerScope, setMeasurePolicy, overlayPolicy)
                NodeUpdater.set(composerScope, setLocalMap, overlayLocalMap)
                CompositeKeyHashes.set(overlayKeyHash, composerScope, setKeyHash, composerScope)
                NodeUpdater.set(composerScope, setModifier, overlayMaterialized)
                val fullscreenStreamUrl = detailState(detailStateHolder).trailerStreamUrl
                // With a stream URL, the fullscreen trailer plays and gets trailerFullscreen in
                // the same argument position where the inline trailer gets trailerActive. Without
                // one, for example when trailerShowWhenReady is set while trailerStreamUrl is
                // still null, a white spinner is shown instead.
                if (fullscreenStreamUrl != null) {
                    composerScope.startReplaceGroup(-933248983)
                    // Keyed by URL like the inline trailer, but with its own group key and the
                    // "detail-fullscreen" tag, so the two players have separate identities.
                    composerScope.startMovableGroup(-1138482799, fullscreenStreamUrl)
                    val fullscreenAudioUrl = detailState(detailStateHolder).trailerAudioUrl
                    val trailerFullscreen = detailState(detailStateHolder).trailerFullscreen
                    val modelChanged1 = composerScope.changedInstance(detailViewModel)
                    var fullscreenCallback = composerScope.rememberedValue()
                    if (modelChanged1 || fullscreenCallback == emptyMarker) {
                        fullscreenCallback = ModelActionLambda(detailViewModel, 5.toByte())
                        composerScope.updateRememberedValue(fullscreenCallback)
                    }
                    val onFullscreenReady = fullscreenCallback as Action
                    val modelChanged2 = composerScope.changedInstance(detailViewModel)
                    var fullscreenEndCallback = composerScope.rememberedValue()
                    if (modelChanged2 || fullscreenEndCallback == emptyMarker) {
                        fullscreenEndCallback = ModelActionLambda(detailViewModel, 6.toByte())
                        composerScope.updateRememberedValue(fullscreenEndCallback)
                    }
                    BillboardTrailerBackgroundKt.BillboardTrailerBackground(
                        fullscreenStreamUrl, fullscreenAudioUrl,
                        trailerFullscreen, false, "detail-fullscreen", onFullscreenReady, fullscreenEndCallback as Action,
                        fillMaxSize, composerScope, 12610560, 0,
                    )
                    // The first endGroup closes the movable group and the second closes the
                    // replace group.
                    composerScope.endGroup(false)
                    composerScope.endGroup(false)
                } else {
                    composerScope.startReplaceGroup(-932622442)
                    ProgressIndicators.circular(null, ColorValue.WHITE, 0.0f, 0L, 0, 0.0f, composerScope, 48, 61)
                    composerScope.endGroup(false)
                }
                // The close button is aligned to the overlay's top end, inset 20 dp, clipped to a
                // 40 dp circle and filled with half-transparent black; its 24 dp white icon
                // carries the localized close label as its content description.
                val closeButtonModifier = BackgroundModifiers.backgroundColor(
                    ComposeUtils.clip(
                        SizeModifiers.size(ComposeFactories.paddingAll(BoxScopeImpl.INSTANCE.align(emptyModifier, topEnd), 20.0f), 40.0f),
                        ClipShapes.CIRCLE,
                    ),
                    ColorValue.withAlpha(0.5f, black), rectangle,
                )
                val modelChanged3 = composerScope.changedInstance(detailViewModel)
                var closeCallback = composerScope.rememberedValue()
                if (modelChanged3 || closeCallback == emptyMarker) {
                    closeCallback = ModelActionLambda(detailViewModel, 7.toByte())
                    composerScope.updateRememberedValue(closeCallback)
                }
                // Tapping calls a view model callback that is rebuilt only when the model instance
                // changes.
                val clickableModifier = TvFocusableKt.touchClickable(closeButtonModifier, closeCallback as Action)
                val closePolicy = Boxes.rememberPolicy(center, false)
                val closeKeyHash = composerScope.compoundKeyHash.hashCode()
                val closeLocalMap = composerScope.currentLocalMap()
                val closeMaterialized = ModifierMaterializer.materialize(composerScope, clickableModifier)
                composerScope.startReusableNode()
                if (composerScope.inserting) {
                    composerScope.createNode(nodeFactory)
                } else {
                    composerScope.useNode()
                }
                NodeUpdater.set(composerScope, setMeasurePolicy, closePolicy)
                NodeUpdater.set(composerScope, setLocalMap, closeLocalMap)
                CompositeKeyHashes.set(closeKeyHash, composerScope, setKeyHash, composerScope)
                NodeUpdater.set(composerScope, setModifier, closeMaterialized)
                val closeIcon = IconVectors.close()
                val closeLabel = StringResources.getString(composerScope, com.norteren.doevstream.core.ui.R.string.common_close)
                val white = ColorValue.WHITE
                IconComposables.icon(closeIcon, closeLabel, SizeModifiers.size(emptyModifier, 24.0f), white, composerScope, 3456, 0)
                // Closes, in order, the close-button node, the overlay node and the overlay's
                // replace group.
                GroupEnds.endGroups(composerScope, true, true, false)
            }

            // Back button overlay, hidden while the panel is open or the trailer is fullscreen or pending
            if (!panelOpen && !detailState(detailStateHolder).trailerFullscreen
                && !detailState(detailStateHolder).trailerShowWhenReady
            ) {
                // Composed last, so when visible it draws above every other child; the else branch
                // reuses the overlay's empty-group key.
                composerScope.startReplaceGroup(-1141762780)
                TvBackButtonKt.TvBackButton_FJfuzF0(
                    onBack, ComposeFactories.padding(scopeImpl.align(emptyModifier, topStart), 4.0f, 8.0f, 0.0f, 0.0f, 12),
                    null, null, 0.0f, composerScope, 0, 28,
                )
            } else {
                composerScope.startReplaceGroup(-1166959580)
            }
            composerScope.endGroup(false)
        } else {
            // When skipped, the composer reuses everything emitted last time, and none of the
            // state holders are read.
            composerScope.skipToGroupEnd()
        }
        // Normal completion; only the unmatched-panel branch returns null.
        return UnitValue.INSTANCE
    }

    /**
     * Reads the remembered panel, which is null until setLastPanel has stored one; the cast
     * expects the state to hold only PanelContent values or null.
     */
    private fun lastPanel(lastPanelState: MutableValueState): TvDetailViewModel.PanelContent? {
        return lastPanelState.value as TvDetailViewModel.PanelContent?
    }
}
