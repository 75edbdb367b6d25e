/*
 * Renders a legal document in three hosts: a full-screen scaffold, a phone dialog, and a TV dialog
 * built for D-pad focus. Each host gets a LegalViewModel keyed by document. It asks that model to
 * load the document for the device language whenever the document or language changes, and shows a
 * spinner until the state has a document to show. The shared pieces draw the same data: a date
 * line, an optional machine-translation notice with an English switch, and sections whose blocks
 * become paragraphs or bullet rows. Layout direction follows the document's language, while the
 * notice follows the translation's language.
 */
package com.norteren.doevstream.feature.settings.legal

import android.icu.text.DateFormat
import android.icu.util.TimeZone
import android.icu.util.ULocale
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norteren.doevstream.core.ui.theme.DoevColors
import com.norteren.doevstream.feature.settings.R
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Date
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.launch

// A machine-translated document shows its translation notice and the
// switch to English at the top of the body.
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun LegalDocumentScreen(
    docId: LegalDocId,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the language part of the first configured locale is used, so a regional locale reduces
    // to its bare language code, with any region dropped.
    val langTag = LocalConfiguration.current.locales[0].language
    // Keying by document gives terms and privacy separate view model instances within the same
    // owner, so opening one never reuses the other's state.
    val vm: LegalViewModel = hiltViewModel(
        key = "legal_${docId.key}",
    )
    // Collection pauses while the lifecycle is below started, unlike the dialog host, which uses
    // plain collectAsState.
    val ui by vm.state.collectAsStateWithLifecycle()

    // Runs again whenever the document or the device language changes, so a locale switch while
    // the screen is open starts another load.
    LaunchedEffect(docId, langTag) { vm.load(docId, langTag) }

    // Back always goes to onClose while this screen is composed, rather than falling through to
    // other back handlers.
    BackHandler(enabled = true) { onClose() }

    // testTagsAsResourceId exposes Compose test tags as resource ids to UI automation tools, for
    // every node under this scaffold.
    Scaffold(
        modifier = modifier
            .fillMaxSize()
            .semantics { testTagsAsResourceId = true },
        topBar = {
            LegalHeader(
                title = ui.shown?.title,
                onClose = onClose,
            )
        },
    ) { padding ->
        Box(
            Modifier
                .padding(padding)
                .fillMaxSize(),
        ) {
            // Until the local copy is read there is no document to show, so a spinner stands in.
            val shown = ui.shown
            if (shown == null) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            } else {
                // The body never touches the view model; it only reports the new switch value,
                // which is forwarded together with docId.
                LegalDocumentBody(ui, shown) { vm.setShowEnglish(it, docId) }
            }
        }
    }
}

/**
 * Full-screen dialog showing one legal document, laid out either for touch
 * (phone) or for D-pad navigation (TV).
 */
@Composable
fun LegalDocumentDialog(
    id: LegalDocId,
    layout: LegalLayout,
    onDismiss: () -> Unit,
) {
    // Both values are read in the host composition before entering the dialog; the layout
    // direction is captured here so it can be handed into the dialog's window below.
    val language = LocalConfiguration.current.locales[0].language
    val layoutDirection = LocalLayoutDirection.current
    // Turning off the platform width and letting content draw behind the system bars makes the
    // dialog cover the whole screen. That is why the phone and TV layouts apply safeDrawingPadding
    // themselves.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        // Keyed per document. This key differs from the one in LegalDocumentScreen, so a dialog
        // and a screen for the same document get distinct instances in one owner.
        val model: LegalViewModel = hiltViewModel(key = "legal-${id.key}")

        // Same reload rule as the screen: a change of document or language starts another load.
        LaunchedEffect(id, language) { model.load(id, language) }

        // Plain collectAsState keeps collecting regardless of lifecycle state for as long as the
        // dialog is composed.
        val state by model.state.collectAsState()

        // The dialog window does not inherit the app's layout direction, so
        // carry the outer one over.
        CompositionLocalProvider(LocalLayoutDirection provides layoutDirection) {
            // Paints the app background across the whole dialog window behind both layouts and the
            // spinner.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(DoevColors.Background),
            ) {
                val shown = state.shown
                // Until the state has a document to show, only a centred spinner is drawn.
                if (shown == null) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.White,
                    )
                } else {
                    // The caller picks the layout, and both layouts get the same state and switch
                    // callback. Only the phone layout gets an explicit back action; the TV layout
                    // relies on the dialog's dismiss request, which fires on back press by
                    // default.
                    when (layout) {
                        LegalLayout.Phone ->
                            PhoneLegal(state, shown, { model.setShowEnglish(it, id) }, onDismiss)
                        LegalLayout.Tv ->
                            TvLegal(state, shown, { model.setShowEnglish(it, id) })
                    }
                }
            }
        }
    }
}


/**
 * Top bar for the full-screen host: a close button and a single-line title, padded below the
 * status bar. The title stays blank while it is null.
 */
@Composable
private fun LegalHeader(
    title: String?,
    onClose: () -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(DoevColors.SurfaceElevated)
            .windowInsetsPadding(WindowInsets.statusBars)
            .padding(horizontal = 8.dp, vertical = 4.dp),
    ) {
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onClose) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = stringResource(R.string.legal_close),
                    tint = Color.White,
                )
            }
            // Weight 1 gives the title the rest of the row after the icon, and maxLines 1 keeps
            // long titles to a single line.
            Text(
                text = title.orEmpty(),
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
        }
    }
}

/** The document below the full-screen header: date, translation notice, then every section. */
@Composable
private fun LegalDocumentBody(
    state: LegalUiState,
    document: LegalDocument,
    onShowEnglishChange: (Boolean) -> Unit,
) {
    // Sections, headings and blocks mirror for Arabic documents, while the top bar above keeps the
    // app's own direction.
    CompositionLocalProvider(LocalLayoutDirection provides directionFor(document.lang)) {
        LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp)) {
            // Item 0 holds the date and any translation notice. Passing a null title size leaves
            // the title out, because the top bar already shows it.
            item { LegalHeader(state, document, null, onShowEnglishChange, false) }
            // Section ids serve as lazy-list keys, so they must be unique within one document;
            // LazyColumn rejects duplicate keys at runtime.
            itemsIndexed(document.sections, key = { _, section -> section.id }) { _, section ->
                Column {
                    Spacer(Modifier.height(16.dp))
                    Text(text = section.heading, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(8.dp))
                    // Every block gets 8dp below it, including the last one in a section, before
                    // the next section's own 16dp top gap.
                    section.blocks.forEach { block ->
                        LegalBlockText(block, 15.sp)
                        Spacer(Modifier.height(8.dp))
                    }
                }
            }
        }
    }
}

/**
 * Shared by all three layouts. A null titleSize drops the title and puts 8dp in its place. A given
 * size draws the title with a line height of 1.2 times that size, so 30sp gives 36sp.
 */
@Composable
private fun LegalHeader(
    state: LegalUiState,
    document: LegalDocument,
    titleSize: TextUnit?,
    onShowEnglishChange: (Boolean) -> Unit,
    isTv: Boolean,
    toggleFocus: FocusRequester? = null,
) {
    Column {
        if (titleSize != null) {
            Text(
                text = document.title,
                color = Color.White,
                fontSize = titleSize,
                fontWeight = FontWeight.ExtraBold,
                lineHeight = titleSize * 1.2f,
            )
            Spacer(Modifier.height(6.dp))
        } else {
            Spacer(Modifier.height(8.dp))
        }
        // The date is formatted for the device language rather than for document.lang, so the date
        // text and the body can be in different languages.
        val language = LocalConfiguration.current.locales[0].language
        Text(
            text = stringResource(
                R.string.legal_last_updated,
                formatLegalDate(document.lastUpdated, language),
            ),
            color = DoevColors.TextSecondary,
            fontSize = if (isTv) 15.sp else 14.sp,
        )
        // The notice and the switch appear only when the state carries a translation flagged as
        // machine translated; otherwise the header ends at the date line. Both the notice and its
        // direction come from state.translated, not from the document passed in.
        val translated = state.translated
        if (translated != null && translated.machineTranslated) {
            Spacer(Modifier.height(12.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White.copy(alpha = 0.06f), RoundedCornerShape(12.dp))
                    .border(1.dp, DoevColors.DividerOnGlass, RoundedCornerShape(12.dp))
                    .padding(12.dp),
            ) {
                // The notice is written in the translation's language.
                CompositionLocalProvider(LocalLayoutDirection provides directionFor(translated.lang)) {
                    Text(
                        text = translated.notice,
                        color = Color.White.copy(alpha = 0.9f),
                        fontSize = 13.sp,
                        lineHeight = 18.sp,
                    )
                }
                Spacer(Modifier.height(6.dp))
                // On TV, toggleFocus is the first contents row, so D-pad down from the switch
                // lands there. On phone it is null.
                EnglishSwitchRow(state.showEnglish, onShowEnglishChange, isTv, toggleFocus)
            }
        }
    }
}

/**
 * One focusable, clickable row toggles the switch from anywhere along its width. On TV the row is
 * highlighted while focused.
 */
@Composable
private fun EnglishSwitchRow(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    isTv: Boolean,
    focusRequester: FocusRequester?,
) {
    // Focus is tracked only for the TV highlight. On phone the value changes but nothing visible
    // depends on it.
    var focused by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (focusRequester != null) {
                    // Overrides where D-pad down goes from this row. Without a requester, the
                    // default focus search decides.
                    Modifier.focusProperties { down = focusRequester }
                } else {
                    Modifier
                },
            )
            .onFocusChanged { focused = it.isFocused }
            .clickable { onCheckedChange(!checked) }
            .background(
                if (isTv && focused) Color.White.copy(alpha = 0.12f) else Color.Transparent,
                RoundedCornerShape(8.dp),
            )
            .padding(horizontal = 4.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.legal_read_english),
            modifier = Modifier.weight(1f),
            color = Color.White,
            fontSize = 14.sp,
        )
        // A null onCheckedChange makes the switch display-only. The row's clickable handles the
        // tap, so the switch adds no second click or focus target and the value flips once per
        // press.
        Switch(
            checked = checked,
            onCheckedChange = null,
            modifier = Modifier.size(52.dp, 32.dp),
            colors = SwitchDefaults.colors(checkedTrackColor = DoevColors.BrandRed),
        )
    }
}

/**
 * Draws one block at the given size with a line height of 1.5 times that size, so 15sp gives
 * 22.5sp and 18sp gives 27sp.
 */
@Composable
private fun LegalBlockText(block: LegalBlock, fontSize: TextUnit) {
    val lineHeight = fontSize * 1.5f
    when (block) {
        is LegalBlock.Paragraph -> Text(
            text = buildAnnotatedString {
                // When present, the label is a bold white prefix followed by one space, then the
                // paragraph text in the secondary colour. A null label adds nothing.
                block.label?.let { label ->
                    withStyle(SpanStyle(color = Color.White, fontWeight = FontWeight.Bold)) {
                        append("$label ")
                    }
                }
                append(block.text)
            },
            color = DoevColors.TextSecondary,
            fontSize = fontSize,
            lineHeight = lineHeight,
        )
        is LegalBlock.Bullets -> Column(
            verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.Top),
        ) {
            // Each item gets its own row with a fixed 18dp marker column, so wrapped lines stay
            // aligned after the marker. An empty item list draws an empty column.
            for (item in block.items) {
                Row {
                    Text(
                        text = "\u2022",
                        modifier = Modifier.width(18.dp),
                        color = DoevColors.TextSecondary,
                        fontSize = fontSize,
                    )
                    Text(
                        text = item,
                        color = DoevColors.TextSecondary,
                        fontSize = fontSize,
                        lineHeight = lineHeight,
                    )
                }
            }
        }
    }
}

/**
 * Phone layout inside the dialog: a back row with the title, then one scrolling list holding the
 * header, the contents card, the sections, and a bottom spacer.
 */
@Composable
private fun PhoneLegal(
    state: LegalUiState,
    document: LegalDocument,
    onShowEnglishChange: (Boolean) -> Unit,
    onBack: () -> Unit,
) {
    val listState = rememberLazyListState()
    // Scope for the scroll animations launched by taps on contents entries.
    val scope = rememberCoroutineScope()
    // safeDrawingPadding keeps everything clear of the system bars, which the dialog otherwise
    // lets content draw beneath.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .safeDrawingPadding(),
    ) {
        // The back row sits outside the document-direction provider, so it follows the app's
        // direction; the auto-mirrored arrow flips with it.
        Row(
            modifier = Modifier.padding(start = 4.dp, top = 4.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                    tint = Color.White,
                )
            }
            Text(
                text = document.title,
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
        }
        CompositionLocalProvider(LocalLayoutDirection provides directionFor(document.lang)) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 20.dp),
                state = listState,
            ) {
                // List item 0: date and notice without a title, since the back row already shows
                // it.
                item {
                    LegalHeader(state, document, null, onShowEnglishChange, false)
                    Spacer(Modifier.height(16.dp))
                }
                // A contents list that scrolls to the section.
                item {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(DoevColors.SurfaceElevated, RoundedCornerShape(14.dp))
                            .padding(vertical = 8.dp),
                    ) {
                        Text(
                            text = stringResource(R.string.legal_contents),
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                            color = DoevColors.TextSecondary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        // Each entry animates the list to its section. Sections start at list
                        // index 2, after item 0 (header) and item 1 (this card), so the third
                        // section, at index 2, scrolls to item 4. Adding an item before the
                        // sections means changing this offset.
                        document.sections.forEachIndexed { index, section ->
                            Text(
                                text = section.heading,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // Sections follow the header and contents items.
                                        scope.launch { listState.animateScrollToItem(index + 2) }
                                    }
                                    .padding(horizontal = 16.dp, vertical = 9.dp),
                                color = Color.White,
                                fontSize = 15.sp,
                            )
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                }
                // Same section rendering as LegalDocumentBody, keyed by section id, so the same
                // uniqueness rule applies.
                itemsIndexed(document.sections, key = { _, section -> section.id }) { _, section ->
                    Column {
                        Spacer(Modifier.height(16.dp))
                        Text(
                            text = section.heading,
                            color = Color.White,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        Spacer(Modifier.height(8.dp))
                        section.blocks.forEach { block ->
                            LegalBlockText(block, 15.sp)
                            Spacer(Modifier.height(8.dp))
                        }
                    }
                }
                // Leaves room below the last section so its text does not end flush against the
                // bottom edge.
                item { Spacer(Modifier.height(24.dp)) }
            }
        }
    }
}

/**
 * A TV row that D-pad focus can stop on. It is clickable when onClick is given and otherwise just
 * focusable, so rows without an action are still reachable. Focused rows get a light fill and a
 * 2dp border.
 */
@Composable
private fun TvFocusRow(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(10.dp)
    // onFocusChanged sits ahead of clickable or focusable in the chain, so it observes that focus
    // target's state for this row.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp)
            .onFocusChanged { focused = it.isFocused }
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier.focusable())
            .background(if (focused) Color.White.copy(alpha = 0.12f) else Color.Transparent, shape)
            .border(
                if (focused) 2.dp else 0.dp,
                if (focused) Color.White.copy(alpha = 0.85f) else Color.Transparent,
                shape,
            )
            .padding(horizontal = 16.dp, vertical = 10.dp),
    ) {
        content()
    }
}

/**
 * TV layout: the header and a contents list take the left 36%, and the document takes the right
 * 64%. Focus requesters link each contents entry to its section's heading and back.
 */
@Composable
private fun TvLegal(
    state: LegalUiState,
    document: LegalDocument,
    onShowEnglishChange: (Boolean) -> Unit,
) {
    val sections = document.sections
    // One requester per section for contents rows and one for headings, rebuilt when the document
    // changes so the indexes match the new section list.
    val contentsFR = remember(document) { List(sections.size) { FocusRequester() } }
    val headingFR = remember(document) { List(sections.size) { FocusRequester() } }
    // Bullet lists are split into one block per item so that D-pad
    // navigation can stop on every bullet.
    val sectionBlocks = remember(document) {
        // The split lists are also what the document list renders, so headingIndex and the
        // rendered items count the same blocks.
        sections.map { section ->
            section.blocks.flatMap { block ->
                if (block is LegalBlock.Bullets) {
                    block.items.map { LegalBlock.Bullets(listOf(it)) }
                } else {
                    listOf(block)
                }
            }
        }
    }
    // Position of each section's heading in the document list: every
    // section takes one heading item plus one item per block.
    val headingIndex = remember(document) {
        // A running total of items. With block counts 2, 3 and 1, scan gives 0, 3, 7, 9, and
        // dropping the last value leaves headings at 0, 3 and 7. No sections gives an empty list.
        sectionBlocks.scan(0) { acc, blocks -> acc + 1 + blocks.size }.dropLast(1)
    }
    val docState = rememberLazyListState()
    val contentsState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    // Scrolls first so the heading item is composed and its requester attached, waits one frame
    // for layout, then moves focus. If requestFocus throws, focus simply stays where it was.
    fun jumpTo(i: Int) {
        scope.launch {
            docState.scrollToItem(headingIndex[i])
            awaitFrame()
            try {
                headingFR[i].requestFocus()
            } catch (_: Throwable) {
            }
        }
    }

    // Give D-pad navigation a starting point once the first frame is laid out.
    LaunchedEffect(Unit) {
        // Runs once when this layout enters composition, not again per document. With no sections,
        // firstOrNull yields null and nothing is focused.
        awaitFrame()
        try {
            contentsFR.firstOrNull()?.requestFocus()
        } catch (_: Throwable) {
        }
    }

    Row(
        modifier = Modifier
            .fillMaxSize()
            .safeDrawingPadding()
            .padding(horizontal = 56.dp, vertical = 36.dp),
    ) {
        Column(
            modifier = Modifier
                .weight(0.36f)
                .fillMaxHeight(),
        ) {
            CompositionLocalProvider(LocalLayoutDirection provides directionFor(document.lang)) {
                // Title at 30sp with TV sizing; D-pad down from the English switch leads to the
                // first contents row.
                LegalHeader(state, document, 30.sp, onShowEnglishChange, true, contentsFR.firstOrNull())
            }
            Spacer(Modifier.height(18.dp))
            Text(
                text = stringResource(R.string.legal_contents),
                color = DoevColors.TextSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(6.dp))
            CompositionLocalProvider(LocalLayoutDirection provides directionFor(document.lang)) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    state = contentsState,
                ) {
                    // Selecting an entry calls jumpTo with the same index, which picks both the
                    // heading position and the heading requester.
                    itemsIndexed(sections, key = { _, section -> "c-${section.id}" }) { index, section ->
                        TvFocusRow(
                            modifier = Modifier.focusRequester(contentsFR[index]),
                            onClick = { jumpTo(index) },
                        ) {
                            Text(
                                text = section.heading,
                                color = Color.White,
                                fontSize = 16.sp,
                            )
                        }
                    }
                }
            }
        }
        Spacer(Modifier.width(32.dp))
        CompositionLocalProvider(LocalLayoutDirection provides directionFor(document.lang)) {
            LazyColumn(
                modifier = Modifier
                    .weight(0.64f)
                    .fillMaxHeight(),
                state = docState,
            ) {
                // For each section: a heading item keyed h- plus the id, then one item per split
                // block keyed b- plus the id and block index. The prefixes keep heading and block
                // keys distinct within this list, and this order is exactly what headingIndex
                // counts.
                sections.forEachIndexed { i, section ->
                    item(key = "h-${section.id}") {
                        // Left from a heading returns to that section's contents entry, mirroring
                        // jumpTo's move in the other direction.
                        TvFocusRow(
                            Modifier
                                .focusRequester(headingFR[i])
                                .focusProperties { left = contentsFR[i] },
                        ) {
                            Text(
                                text = section.heading,
                                color = Color.White,
                                fontSize = 22.sp,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                    sectionBlocks[i].forEachIndexed { blockIndex, block ->
                        item(key = "b-${section.id}-$blockIndex") {
                            // Every block row is focusable even without an action, so D-pad steps
                            // through paragraphs and single bullets. Left from any of them returns
                            // to the section's contents entry.
                            TvFocusRow(Modifier.focusProperties { left = contentsFR[i] }) {
                                LegalBlockText(block, 18.sp)
                            }
                        }
                    }
                }
                // Trailing space so the last block can scroll clear of the bottom edge.
                item { Spacer(Modifier.height(24.dp)) }
            }
        }
    }
}

/**
 * Only ar is right-to-left. Every other code, including any outside LEGAL_LANGUAGES, gives Ltr.
 */
private fun directionFor(lang: String): LayoutDirection =
    if (lang == "ar") LayoutDirection.Rtl else LayoutDirection.Ltr

/**
 * Turns an ISO yyyy-MM-dd string into a long localized date. The u-nu-latn extension asks for
 * Latin digits in every locale, and formatting midnight UTC in GMT keeps the printed day equal to
 * the parsed one whatever the device time zone.
 */
fun formatLegalDate(iso: String, lang: String): String {
    return try {
        val parsed = LocalDate.parse(iso)
        val pattern = DateFormat.getDateInstance(
            DateFormat.LONG,
            ULocale.forLanguageTag("$lang-u-nu-latn"),
        ).apply { timeZone = TimeZone.GMT_ZONE }
        pattern.format(Date.from(parsed.atStartOfDay(ZoneOffset.UTC).toInstant()))
    } catch (_: Throwable) {
        // Any parse or format failure, such as a value with a time part, returns the input text
        // unchanged.
        iso
    }
}
