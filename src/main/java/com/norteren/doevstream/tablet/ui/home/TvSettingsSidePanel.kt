/*
 * Shows the TV settings side panel as a small state machine. One remembered panel value picks
 * which sub-panel composes, and a second value remembers the panel that was left, so each
 * sub-panel's entry effect can put focus where the way back expects it. Sub-panels read
 * SettingsUiState, write every change through SettingsViewModel setters, and recompose from the
 * new state. Playback keeps its selection as a hoisted index inside one focusable column, and the
 * two pickers use a seven-row cylinder whose selector slot and list offset come from
 * cylinderStart. Addons, Account and About add their own view models, dialogs and focus handling.
 */
package com.norteren.doevstream.tablet.ui.home

import android.widget.EditText
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.ui.theme.DoevColors
import com.norteren.doevstream.feature.addons.AddonManagerViewModel
import com.norteren.doevstream.feature.settings.BackfillState
import com.norteren.doevstream.feature.settings.DeleteConfirmDialog
import com.norteren.doevstream.feature.settings.SUPPORTED_APP_LANGUAGES
import com.norteren.doevstream.feature.settings.SettingsDeleteState
import com.norteren.doevstream.feature.settings.SettingsUiState
import com.norteren.doevstream.feature.settings.SettingsViewModel
import com.norteren.doevstream.feature.settings.legal.LegalDocId
import com.norteren.doevstream.feature.settings.legal.LegalDocumentDialog
import com.norteren.doevstream.feature.settings.legal.LegalLayout
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.addons.AddonKeyDef
import com.norteren.doevstream.tablet.ui.auth.AuthViewModel
import com.norteren.doevstream.tablet.ui.components.PanelType
import com.norteren.doevstream.tablet.ui.components.touchClickable
import com.norteren.doevstream.tablet.ui.components.tvClickable
import java.util.Locale
import kotlinx.coroutines.delay
import com.norteren.doevstream.core.ui.R as CoreR
import com.norteren.doevstream.feature.addons.R as AddonsR
import com.norteren.doevstream.feature.settings.R as SettingsR

/** Rows the language and colour cylinders show at once; the selector stops in the middle one. */
private const val CYLINDER_ROWS = 7
/**
 * Zero-based, so slot 3 is the fourth of the seven rows. cylinderStart lowers it to the last index
 * for lists with fewer than four items.
 */
private const val CYLINDER_LOCK_SLOT = 3

/** Values the playback rows step through. */
private val QUALITIES = listOf("Auto", "2160p", "1080p", "720p", "480p")
/**
 * The keyboard wobble row cycles through these levels. Each one falls in a different band of the
 * label thresholds in InterfacePanel: 0 is off, 0.35 subtle, 0.7 medium and 1 strong. Every press
 * therefore changes the level shown.
 */
private val WOBBLE_LEVELS = listOf(0f, 0.35f, 0.7f, 1f)

/** Subtitle colours as packed ARGB ints with the name shown for each. */
private val SUBTITLE_COLORS = listOf(
    android.graphics.Color.WHITE to R.string.tv_sub_color_white,
    android.graphics.Color.BLACK to R.string.tv_sub_color_black,
    android.graphics.Color.YELLOW to R.string.tv_sub_color_yellow,
    android.graphics.Color.CYAN to R.string.tv_sub_color_cyan,
    android.graphics.Color.GREEN to R.string.tv_sub_color_green,
    android.graphics.Color.BLUE to R.string.tv_sub_color_blue,
    android.graphics.Color.MAGENTA to R.string.tv_sub_color_magenta,
    android.graphics.Color.RED to R.string.tv_sub_color_red,
    0xFFFF9800.toInt() to R.string.tv_sub_color_orange,
    android.graphics.Color.GRAY to R.string.tv_sub_color_gray,
    android.graphics.Color.TRANSPARENT to R.string.tv_sub_color_transparent,
)

/** The addon keyboard: six keys a row, the characters of a manifest URL. */
private val ADDON_KEYS: List<List<AddonKeyDef>> = listOf(
    "abcdef", "ghijkl", "mnopqr", "stuvwx", "yz0123", "456789",
).map { row -> row.map { AddonKeyDef(it.toString(), it.toString()) } } + listOf(
    listOf(":", "/", ".", "-", "_").map { AddonKeyDef(it, it) } + AddonKeyDef("⌫", ""),
)

/** What a playback language picker sets. */
private enum class PbLanguage { AudioPreferred, AudioSecondary, Subtitle, SubtitleSecondary }

/** What the subtitle colour picker sets. */
private enum class PbColor { Text, Background, Outline }

/**
 * Decides what pbActivate does with a row. Header rows are skipped by selection and do nothing,
 * Toggle flips a Boolean, Adjust steps +1 through pbStep, Choice cycles QUALITIES, and Picker and
 * Color open the matching picker.
 */
private enum class PbKind { Header, Toggle, Adjust, Choice, Picker, Color }

/**
 * label and note are string resource ids. value is the text shown on the right of non-toggle rows,
 * and on is used only by Toggle rows, as the switch state.
 */
private class PbRow(val label: Int, val kind: PbKind, val value: String = "", val on: Boolean = false, val note: Int? = null)

/**
 * The settings side panel the home screen opens from its menu: Settings, Playback, Interface,
 * language and subtitle colour pickers, Addons, account (sign out, delete account, Trakt) and about
 * (terms, privacy). Back or [onClose] closes it.
 */
@Composable
fun TvSettingsSidePanel(
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    initialPanel: PanelType = PanelType.Settings,
) {
    /**
     * The same view model instance is passed to every sub-panel that edits settings, so they all
     * read and write one state flow.
     */
    val viewModel: SettingsViewModel = hiltViewModel()
    val state by viewModel.state.collectAsState()
    /**
     * Each branch of the when below is a separate composition. Changing panel discards the old
     * sub-panel's remembered state, and the new sub-panel's LaunchedEffect(Unit) runs again on
     * every entry.
     */
    var panel by remember { mutableStateOf(initialPanel) }
    // The panel shown before this one, so each panel puts focus where the way back expects it.
    var from by remember { mutableStateOf<PanelType?>(null) }
    /**
     * Set by PlaybackPanel just before it opens a picker. Keeping it here tells the picker,
     * composed in another branch, which setting it edits; pbColor below works the same way.
     */
    var pbLanguage by remember { mutableStateOf(PbLanguage.AudioPreferred) }
    var pbColor by remember { mutableStateOf(PbColor.Text) }
    /**
     * Selected playback row index, hoisted above the when so it outlives PlaybackPanel. After a
     * picker returns to Playback, the row that opened it is still selected rather than row 0.
     */
    val selectedPbIdx = remember { mutableIntStateOf(0) }
    /**
     * Records the current panel as from before switching, so the next panel's entry effect can see
     * where the user came from. Every move goes through this, including moves made by back.
     */
    val open = { next: PanelType -> from = panel; panel = next }

    /**
     * Back climbs one level. The playback pickers return to Playback, the language picker returns
     * to Interface, every other sub-panel returns to Settings, and only Settings itself calls
     * onClose.
     */
    val back = {
        when (panel) {
            PanelType.Settings -> onClose()
            PanelType.PlaybackLangPicker, PanelType.SubtitleColorPicker -> open(PanelType.Playback)
            PanelType.LanguagePicker -> open(PanelType.Interface)
            else -> open(PanelType.Settings)
        }
    }
    /**
     * Always enabled, so system Back is handled by back() for as long as this panel is composed.
     */
    BackHandler(enabled = true) { back() }

    /**
     * Addons gets 760 dp, which holds its 330 dp keyboard column beside the installed list. Every
     * other panel is 440 dp wide.
     */
    Box(
        modifier
            .fillMaxHeight()
            .width(if (panel == PanelType.Addons) 760.dp else 440.dp)
            .background(DoevColors.GlassThick)
            .padding(horizontal = 20.dp, vertical = 28.dp),
    ) {
        // Each sub-panel gets the current from value, and none receives panel itself, so all
        // navigation between them goes through the callbacks built on open.
        when (panel) {
            // The support footer is shown only when the active profile is not a kids profile.
            PanelType.Settings -> SettingsPanel(from, !state.isKidsProfile, open)
            PanelType.Playback -> PlaybackPanel(
                viewModel, state, from, selectedPbIdx,
                onBack = { open(PanelType.Settings) },
                onLanguage = { pbLanguage = it; open(PanelType.PlaybackLangPicker) },
                onColor = { pbColor = it; open(PanelType.SubtitleColorPicker) },
            )
            // Both pickers save as soon as an item is chosen and then call their done callback,
            // which reopens Playback with from set to the picker.
            PanelType.PlaybackLangPicker -> PlaybackLanguagePicker(viewModel, state, pbLanguage) { open(PanelType.Playback) }
            PanelType.SubtitleColorPicker -> SubtitleColorPicker(viewModel, state, pbColor) { open(PanelType.Playback) }
            PanelType.Interface -> InterfacePanel(viewModel, state, from) { open(PanelType.LanguagePicker) }
            PanelType.LanguagePicker -> LanguagePicker(viewModel, state) { open(PanelType.Interface) }
            // The return-to-Settings action is the overlay's onRequestClose, which it hands to
            // each installed addon item.
            PanelType.Addons -> TvAddonsOverlay { open(PanelType.Settings) }
            // Account gets onClose directly, because switching profile, signing out and a
            // completed account deletion close the whole panel instead of returning to Settings.
            PanelType.Account -> AccountPanel(viewModel, state, onClose)
            PanelType.About -> AboutPanel()
        }
    }
}

/**
 * Bold title followed by a fixed 16 dp gap. Every panel and picker starts with it.
 */
@Composable
private fun PanelTitle(text: String) {
    Text(text, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(16.dp))
}

@Composable
private fun SectionHeader(text: String) {
    // Grey caption placed above a group of rows. PlaybackPanel also wraps it in a Box for its
    // Header rows.
    Text(
        text,
        modifier = Modifier.padding(start = 16.dp, top = 14.dp, bottom = 4.dp),
        color = Color(0xFF888888),
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

/** One focusable row of a panel: its label, and the current value on the right. */
@Composable
private fun PanelRow(
    label: String,
    modifier: Modifier = Modifier,
    value: String? = null,
    toggle: Boolean? = null,
    onClick: () -> Unit,
) {
    // This row's own focus state. tvClickable reports focus changes into it, and RowBody draws the
    // highlight from it.
    var focused by remember { mutableStateOf(false) }
    // The same onClick is handed to both tvClickable and touchClickable, so either path runs the
    // same action.
    RowBody(label, value, toggle, focused, modifier.tvClickable(onClick, onFocusChanged = { focused = it }).touchClickable(onClick))
}

@Composable
private fun RowBody(label: String, value: String?, toggle: Boolean?, highlighted: Boolean, modifier: Modifier = Modifier) {
    // One shape is used for clip, background and border, so the highlight's fill and outline share
    // the rounded corners.
    val shape = RoundedCornerShape(10.dp)
    // A highlighted row gets a translucent white fill and a 2 dp near-white border. Other rows
    // keep a transparent border of 0 dp.
    Row(
        modifier
            .fillMaxWidth()
            .clip(shape)
            .background(if (highlighted) Color.White.copy(alpha = 0.14f) else Color.Transparent, shape)
            .border(if (highlighted) 2.dp else 0.dp, if (highlighted) Color.White.copy(alpha = 0.85f) else Color.Transparent, shape)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, modifier = Modifier.weight(1f), color = Color.White, fontSize = 16.sp)
        // value and toggle are both optional. PlaybackPanel passes exactly one of them for each
        // row, and the cylinders pass neither.
        if (value != null) Text(value, color = DoevColors.TextSecondary, fontSize = 14.sp)
        // With onCheckedChange set to null the switch only displays the state; the row's own click
        // handler changes the setting.
        if (toggle != null) Switch(checked = toggle, onCheckedChange = null, modifier = Modifier.padding(start = 8.dp))
    }
}

// ── Settings ──────────────────────────────────────────────────────────────

@Composable
private fun SettingsPanel(from: PanelType?, showSupport: Boolean, open: (PanelType) -> Unit) {
    // This order sets both the on-screen order and the index of the FocusRequester each row gets.
    // The focus routines below reach rows by that index.
    val entries = listOf(
        PanelType.Playback to R.string.tv_home_settings_playback,
        PanelType.Interface to R.string.tv_home_settings_interface,
        PanelType.Addons to R.string.addons_title,
        PanelType.Account to R.string.tv_home_settings_account,
        PanelType.About to R.string.tv_home_settings_about,
    )
    val settingsPanelFRs = remember { List(entries.size) { FocusRequester() } }
    // Runs once on each entry and picks a focus routine by the panel the user came from. from is
    // null when the side panel first opens.
    LaunchedEffect(Unit) {
        when (from) {
            null -> focusFirstSettingsPanel(settingsPanelFRs)
            PanelType.Playback -> goBackToSettingsFromPlayback(settingsPanelFRs)
            PanelType.Addons -> requestSettingsPanelFocus(settingsPanelFRs)
            else -> goBackToSettingsPanel(settingsPanelFRs)
        }
    }
    Column(Modifier.fillMaxSize()) {
        PanelTitle(stringResource(R.string.tv_home_settings))
        // Each row opens its panel through open, so the opened panel sees Settings as from.
        entries.forEachIndexed { i, (type, label) ->
            PanelRow(stringResource(label), Modifier.focusRequester(settingsPanelFRs[i])) { open(type) }
        }
        // The weighted spacer pushes the support footer to the bottom of the panel.
        Spacer(Modifier.weight(1f))
        SupportSettingsFooter(visible = showSupport)
    }
}

// ── Playback ──────────────────────────────────────────────────────────────

@Composable
private fun languageName(code: String): String =
    if (code.isBlank() || code == "off") stringResource(R.string.tv_none)
    else Locale.forLanguageTag(code).let { it.getDisplayLanguage(it) }.replaceFirstChar { it.titlecase() }

/**
 * Looks up the exact ARGB int in SUBTITLE_COLORS. A stored colour that is not in the list shows
 * the none label instead of a name.
 */
@Composable
private fun colorName(color: Int): String =
    SUBTITLE_COLORS.firstOrNull { it.first == color }?.let { stringResource(it.second) } ?: stringResource(R.string.tv_none)

/** The rows of the playback panel; PbKeyHandler knows the positions of the adjustable ones. */
@Composable
private fun playbackRows(s: SettingsUiState): List<PbRow> = listOf(
    PbRow(R.string.tv_pb_autoplay_next, PbKind.Toggle, on = s.autoplayNext),
    PbRow(R.string.tv_pb_autoplay_countdown, PbKind.Adjust, "${s.autoplayCountdownSeconds} s"),
    PbRow(R.string.tv_pb_autoplay_previews, PbKind.Toggle, on = s.autoplayPreviews),
    PbRow(SettingsR.string.settings_preferred_quality, PbKind.Choice, s.preferredQuality),
    PbRow(R.string.tv_pb_seek_time, PbKind.Adjust, "${s.seekStepSeconds} s"),
    PbRow(
        R.string.tv_pb_next_popup, PbKind.Adjust,
        if (s.nextPopupSeconds == 0) stringResource(SettingsR.string.settings_off) else "${s.nextPopupSeconds} s",
    ),
    PbRow(
        R.string.tv_pb_default_player, PbKind.Adjust,
        stringResource(if (s.defaultPlayer == "external") R.string.tv_pb_external else R.string.tv_about_player_exoplayer),
        note = R.string.tv_pb_external_note.takeIf { s.defaultPlayer == "external" },
    ),
    PbRow(R.string.tv_pb_section_audio, PbKind.Header),
    PbRow(R.string.tv_pb_preferred_language, PbKind.Picker, languageName(s.audioPreferredLanguage)),
    PbRow(R.string.tv_pb_secondary_language, PbKind.Picker, languageName(s.audioSecondaryLanguage)),
    PbRow(R.string.tv_pb_section_subtitles, PbKind.Header),
    PbRow(R.string.tv_pb_subtitle_language, PbKind.Picker, languageName(s.subtitleLanguage)),
    PbRow(R.string.tv_pb_subtitle_secondary, PbKind.Picker, languageName(s.subtitleSecondaryLanguage)),
    PbRow(R.string.tv_pb_subtitle_size, PbKind.Adjust, "${s.subtitleTextSizePercent} %"),
    PbRow(R.string.tv_pb_vertical_offset, PbKind.Adjust, "${s.subtitleVerticalOffsetPercent} %"),
    PbRow(R.string.tv_pb_bold_subtitles, PbKind.Toggle, on = s.subtitleBold),
    PbRow(R.string.tv_pb_text_color, PbKind.Color, colorName(s.subtitleTextColor)),
    PbRow(R.string.tv_pb_background_color, PbKind.Color, colorName(s.subtitleBackgroundColor)),
    PbRow(R.string.tv_pb_outline_color, PbKind.Color, colorName(s.subtitleOutlineColor)),
    PbRow(R.string.tv_pb_section_advanced, PbKind.Header),
    PbRow(R.string.tv_pb_tunnelled_playback, PbKind.Toggle, on = s.tunnelingEnabled),
    PbRow(R.string.tv_pb_match_frame_rate, PbKind.Toggle, on = s.frameRateMatching),
    PbRow(
        R.string.tv_pb_video_decoding, PbKind.Adjust,
        stringResource(if (s.videoDecoderMode == "software") R.string.tv_pb_software else R.string.tv_pb_hardware_recommended),
        note = R.string.tv_pb_software_note.takeIf { s.videoDecoderMode == "software" },
    ),
)

/** Steps the adjustable playback row [idx] by [dir] (-1 or +1). */
private fun pbStep(vm: SettingsViewModel, s: SettingsUiState, idx: Int, dir: Int) {
    // idx is the row's position in playbackRows, so these cases must move together with that list.
    // Countdown steps by 1 within 2–60 s, seek by 1 within 3–30 s, next popup by 10 within 0–300
    // s, subtitle size by 10 within 50–200 %, and vertical offset by 2 within 0–40 %. For example,
    // a popup of 300 stepped up gives 310, which is coerced back to 300.
    when (idx) {
        1 -> vm.setAutoplayCountdownSeconds((s.autoplayCountdownSeconds + dir).coerceIn(2, 60))
        4 -> vm.setSeekStepSeconds((s.seekStepSeconds + dir).coerceIn(3, 30))
        // A value of 0 is shown as off by playbackRows.
        5 -> vm.setNextPopupSeconds((s.nextPopupSeconds + 10 * dir).coerceIn(0, 300))
        // dir is ignored here, so a step in either direction switches the player between the two
        // values.
        6 -> vm.setDefaultPlayer(if (s.defaultPlayer == "external") "exoplayer" else "external")
        13 -> vm.setSubtitleTextSizePercent((s.subtitleTextSizePercent + 10 * dir).coerceIn(50, 200))
        14 -> vm.setSubtitleVerticalOffsetPercent((s.subtitleVerticalOffsetPercent + 2 * dir).coerceIn(0, 40))
        // Like the player row, decoding switches between hardware and software whatever the
        // direction.
        22 -> vm.setVideoDecoderMode(if (s.videoDecoderMode == "software") "hardware" else "software")
    }
}

@Composable
private fun PlaybackPanel(
    vm: SettingsViewModel,
    s: SettingsUiState,
    from: PanelType?,
    selectedPb: MutableIntState,
    onBack: () -> Unit,
    onLanguage: (PbLanguage) -> Unit,
    onColor: (PbColor) -> Unit,
) {
    // Rebuilt from state on every recomposition, so the shown values are always current. The count
    // and order never change, which the remembered lists below rely on.
    val rows = playbackRows(s)
    val playbackAutoplayFR = remember { FocusRequester() }
    // One BringIntoViewRequester per row, created once for rows.size entries.
    val bring = remember { List(rows.size) { BringIntoViewRequester() } }
    // Each row's bounds in the coordinates of the inner column, filled in by onGloballyPositioned.
    // The starting Rect.Zero has zero height, so no tap can match a row before it has been laid
    // out.
    val rowBounds = remember { mutableStateListOf<Rect>().apply { repeat(rows.size) { add(Rect.Zero) } } }
    // Tracks whether the scroll column has focus. The rows are not focusable themselves, so a row
    // is highlighted only when this is true and its index is the selected one.
    var focused by remember { mutableStateOf(false) }
    val selectedPbIdx = selectedPb.intValue
    // Entry focus depends on where the user came from. Any other origin requests focus on the
    // column and then calls a retry routine.
    LaunchedEffect(Unit) {
        when (from) {
            PanelType.PlaybackLangPicker -> goBackToPlayback(playbackAutoplayFR)
            PanelType.SubtitleColorPicker -> goBackToPlaybackFromColor(playbackAutoplayFR)
            else -> {
                requestPlaybackAutoplayFocus(playbackAutoplayFR)
                requestPlaybackAutoplayFocusRetry(playbackAutoplayFR)
            }
        }
    }
    // Whenever the selected index changes, this scrolls the verticalScroll column so the selected
    // row is visible.
    LaunchedEffect(selectedPbIdx) { bring[selectedPbIdx].bringIntoView() }

    val pbActivate: (Int) -> Unit = { idx ->
        val row = rows[idx]
        when (row.kind) {
            // These toggle indices are fixed positions in playbackRows: 0, 2, 15, 20 and 21.
            PbKind.Toggle -> when (idx) {
                0 -> vm.setAutoplayNext(!s.autoplayNext)
                2 -> vm.setAutoplayPreviews(!s.autoplayPreviews)
                15 -> vm.setSubtitleBold(!s.subtitleBold)
                20 -> vm.setTunnelingEnabled(!s.tunnelingEnabled)
                21 -> vm.setFrameRateMatching(!s.frameRateMatching)
            }
            // Cycles through QUALITIES. For example, "720p" at index 3 moves to "480p", and "480p"
            // wraps to "Auto". An unknown stored value gives indexOf −1, so it also lands on
            // "Auto".
            PbKind.Choice -> vm.setQuality(QUALITIES[(QUALITIES.indexOf(s.preferredQuality) + 1) % QUALITIES.size])
            // Activating an Adjust row steps it by +1, the same call that PbKeyHandler receives as
            // its +1 step.
            PbKind.Adjust -> pbStep(vm, s, idx, 1)
            // Rows 8 and 9 are the audio pickers and row 11 is the first subtitle picker. The only
            // other Picker row, 12, falls through to SubtitleSecondary.
            PbKind.Picker -> onLanguage(
                when (idx) {
                    8 -> PbLanguage.AudioPreferred
                    9 -> PbLanguage.AudioSecondary
                    11 -> PbLanguage.Subtitle
                    else -> PbLanguage.SubtitleSecondary
                },
            )
            // Rows 16 and 17 are text and background colour. Row 18, the last Color row, falls
            // through to Outline.
            PbKind.Color -> onColor(
                when (idx) {
                    16 -> PbColor.Text
                    17 -> PbColor.Background
                    else -> PbColor.Outline
                },
            )
            // Headers are unreachable through selection and taps, so this branch only completes
            // the when.
            PbKind.Header -> Unit
        }
    }
    // Moves the selection over the headers; Up returns true when it was already on the first row.
    val pbMoveUp = {
        val prev = (selectedPbIdx - 1 downTo 0).firstOrNull { rows[it].kind != PbKind.Header }
        if (prev != null) selectedPb.intValue = prev
        prev == null
    }
    // Moves forward past header rows, for example from 6 over the header at 7 to 8. On the last
    // row nothing is found and the index stays where it is. pbMoveUp above walks backwards the
    // same way, from 8 over 7 to 6.
    val pbMoveDown = {
        (selectedPbIdx + 1..rows.lastIndex).firstOrNull { rows[it].kind != PbKind.Header }?.let { selectedPb.intValue = it }
        Unit
    }
    // Maps a tap's y to the row whose laid-out bounds contain it, with the top edge inclusive and
    // the bottom edge exclusive. Taps on headers or on gaps between rows do nothing, and a hit
    // both selects the row and activates it.
    val onPbTap = { pos: androidx.compose.ui.geometry.Offset ->
        val idx = rowBounds.indexOfFirst { pos.y >= it.top && pos.y < it.bottom }
        if (idx >= 0 && rows[idx].kind != PbKind.Header) {
            selectedPb.intValue = idx
            pbActivate(idx)
        }
    }

    Column(Modifier.fillMaxSize()) {
        PanelTitle(stringResource(R.string.tv_home_settings_playback))
        // The whole list is a single focus target. All key handling goes to PbKeyHandler, which
        // receives the move, back and step actions, the activate action and the current index.
        Column(
            Modifier
                .fillMaxWidth()
                .weight(1f)
                .onKeyEvent(
                    PbKeyHandler(
                        pbMoveDown, pbMoveUp, onBack, selectedPbIdx,
                        { pbStep(vm, s, it, -1) }, { pbStep(vm, s, it, 1) }, pbActivate,
                    ),
                )
                .focusRequester(playbackAutoplayFR)
                .onFocusChanged { focused = it.isFocused }
                .focusable()
                .verticalScroll(rememberScrollState()),
        ) {
            // Keyed on s, so the pointer handler restarts with each new state and its tap lambda
            // acts on current values. Tap positions and the rows' boundsInParent are both in this
            // column's coordinates.
            Column(Modifier.pointerInput(s, PbTapPointerHandler(onPbTap))) {
                // This leading header is not part of rows, so index 0 is a real row and the first
                // selectable one.
                SectionHeader(stringResource(R.string.tv_pb_section_playback))
                // Both the BringIntoViewRequester and the bounds are indexed by i, so every entry
                // in rows, headers included, gets its own slot.
                rows.forEachIndexed { i, row ->
                    val rowModifier = Modifier
                        .bringIntoViewRequester(bring[i])
                        .onGloballyPositioned { rowBounds[i] = it.boundsInParent() }
                    // Header rows also carry the bring and bounds modifiers, which keeps list
                    // indices aligned with row positions.
                    if (row.kind == PbKind.Header) {
                        Box(rowModifier) { SectionHeader(stringResource(row.label)) }
                    } else {
                        // Non-toggle rows show their value text and toggle rows show only the
                        // switch, because each argument is set to null by takeIf for the other
                        // kind.
                        RowBody(
                            stringResource(row.label),
                            row.value.takeIf { row.kind != PbKind.Toggle },
                            row.on.takeIf { row.kind == PbKind.Toggle },
                            focused && i == selectedPbIdx,
                            rowModifier,
                        )
                        // The note is a sibling placed below the row and outside its recorded
                        // bounds, so tapping the note does not activate the row.
                        row.note?.let {
                            Text(stringResource(it), Modifier.padding(horizontal = 16.dp), color = DoevColors.TextSecondary, fontSize = 13.sp)
                        }
                    }
                }
            }
        }
    }
}

// ── Pickers ───────────────────────────────────────────────────────────────

/** The visible window of a cylinder: [CYLINDER_ROWS] rows from [offset], the selector on [slot]. */
@Composable
private fun Cylinder(labels: List<String>, swatches: List<Int>?, offset: Int, slot: Int, focused: Boolean) {
    // Shows at most CYLINDER_ROWS items starting at offset, so the window is shorter near the end
    // of the list. For example, 11 colours at offset 7 show only items 7 to 10.
    labels.drop(offset).take(CYLINDER_ROWS).forEachIndexed { i, label ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Swatches share indices with labels, so visible row i draws the colour of item offset
            // + i.
            swatches?.let {
                Box(
                    Modifier
                        .padding(start = 12.dp)
                        .size(18.dp)
                        .background(Color(it[offset + i]), CircleShape)
                        .border(1.dp, Color.White.copy(alpha = 0.3f), CircleShape),
                )
            }
            // slot counts from the top of the visible window, not from the start of the list.
            RowBody(label, null, null, focused && i == slot)
        }
    }
}

/** Cylinder position (slot, offset) that shows item [index] of [count], the selector as low as it may go. */
private fun cylinderStart(index: Int, count: Int): Pair<Int, Int> {
    // Returns the slot and offset for an index. Examples with 11 items: index 8 gives lock 3, slot
    // 3 and offset 5; index 1 gives slot 1 and offset 0; a missing index of −1 gives slot 0 and
    // offset 0. With count 0 the lock is coerced to 0.
    val lock = minOf(CYLINDER_LOCK_SLOT, count - 1).coerceAtLeast(0)
    val slot = minOf(index.coerceAtLeast(0), lock)
    return slot to (index.coerceAtLeast(0) - slot)
}

@Composable
private fun PlaybackLanguagePicker(vm: SettingsViewModel, s: SettingsUiState, target: PbLanguage, onDone: () -> Unit) {
    // Only the primary subtitle picker uses "off" as its none code; the others use an empty
    // string. languageName shows the none label for both.
    val none = if (target == PbLanguage.Subtitle) "off" else ""
    // The none code comes first, so index 0 always means no language.
    val codes = listOf(none) + SUPPORTED_APP_LANGUAGES
    val current = when (target) {
        PbLanguage.AudioPreferred -> s.audioPreferredLanguage
        PbLanguage.AudioSecondary -> s.audioSecondaryLanguage
        PbLanguage.Subtitle -> s.subtitleLanguage
        PbLanguage.SubtitleSecondary -> s.subtitleSecondaryLanguage
    }
    val labels = codes.map { languageName(it) }
    val pickerCylinderFR = remember { FocusRequester() }
    // Lists with fewer than four codes lower the lock slot to their last index.
    val pkLockSlot = minOf(CYLINDER_LOCK_SLOT, codes.lastIndex)
    // The largest offset at which the last code sits on the lock slot. With 9 codes this is 8 − 3
    // = 5.
    val pkLastValid = (codes.lastIndex - pkLockSlot).coerceAtLeast(0)
    // Computed once per entry, so later state changes do not move the cylinder. A current code
    // that is not in the list starts the cylinder at the top.
    val start = remember { cylinderStart(codes.indexOf(current), codes.size) }
    val pkSelectorSlot = remember { mutableStateOf(start.first) }
    val pkListOffset = remember { mutableStateOf(start.second) }
    var focused by remember { mutableStateOf(false) }
    // The selected item is the window offset plus the selector's slot within the window.
    val selectedPkIdx = pkListOffset.value + pkSelectorSlot.value
    LaunchedEffect(Unit) { pbPickerRefresh(pickerCylinderFR) }
    // Choosing an item saves it and returns to Playback straight away, with no separate confirm
    // step.
    val selectPk = { i: Int ->
        when (target) {
            PbLanguage.AudioPreferred -> vm.setAudioPreferredLanguage(codes[i])
            PbLanguage.AudioSecondary -> vm.setAudioSecondaryLanguage(codes[i])
            PbLanguage.Subtitle -> vm.setSubtitleLanguage(codes[i])
            PbLanguage.SubtitleSecondary -> vm.setSubtitleSecondaryLanguage(codes[i])
        }
        onDone()
    }
    // Each drag step works out the new index, clamps it, and passes it back through cylinderStart.
    // The selector therefore climbs to the lock slot before the list starts scrolling under it.
    // With 9 codes starting at index 2: +1 gives slot 3 and offset 0, and another +1 gives slot 3
    // and offset 1.
    val onPkDrag = rememberCylinderDrag { dir ->
        val (slot, offset) = cylinderStart((pkListOffset.value + pkSelectorSlot.value + dir).coerceIn(0, codes.lastIndex), codes.size)
        pkSelectorSlot.value = slot
        pkListOffset.value = offset
    }
    Column(Modifier.fillMaxSize()) {
        PanelTitle(
            stringResource(
                when (target) {
                    PbLanguage.AudioPreferred -> R.string.tv_pb_audio_language
                    PbLanguage.AudioSecondary -> R.string.tv_pb_audio_secondary
                    PbLanguage.Subtitle -> R.string.tv_pb_subtitle_language
                    PbLanguage.SubtitleSecondary -> R.string.tv_pb_subtitle_secondary
                },
            ),
        )
        SectionHeader(stringResource(R.string.tv_pb_language))
        // The key handler receives the lock slot, the last offset, both mutable states and the
        // selected index. The drag handler is keyed on Unit, and onPkDrag reads the state holders,
        // so it always sees current values.
        Column(
            Modifier
                .onKeyEvent(PkKeyHandler(pkLockSlot, pkLastValid, onDone, selectPk, selectedPkIdx, pkSelectorSlot, pkListOffset))
                .focusRequester(pickerCylinderFR)
                .onFocusChanged { focused = it.isFocused }
                .focusable()
                .pointerInput(Unit, PkDragHandler(onPkDrag)),
        ) {
            Cylinder(labels, null, pkListOffset.value, pkSelectorSlot.value, focused)
        }
    }
}

@Composable
private fun SubtitleColorPicker(vm: SettingsViewModel, s: SettingsUiState, target: PbColor, onDone: () -> Unit) {
    val current = when (target) {
        PbColor.Text -> s.subtitleTextColor
        PbColor.Background -> s.subtitleBackgroundColor
        PbColor.Outline -> s.subtitleOutlineColor
    }
    val labels = SUBTITLE_COLORS.map { stringResource(it.second) }
    val colorCylinderFR = remember { FocusRequester() }
    val ckLockSlot = minOf(CYLINDER_LOCK_SLOT, SUBTITLE_COLORS.lastIndex)
    val ckLastValid = (SUBTITLE_COLORS.lastIndex - ckLockSlot).coerceAtLeast(0)
    // A stored colour that is not in SUBTITLE_COLORS gives −1, which starts the cylinder at the
    // top, on the first colour.
    val start = remember { cylinderStart(SUBTITLE_COLORS.indexOfFirst { it.first == current }, SUBTITLE_COLORS.size) }
    val ckSelectorSlot = remember { mutableIntStateOf(start.first) }
    val ckListOffset = remember { mutableIntStateOf(start.second) }
    var focused by remember { mutableStateOf(false) }
    val selectedCkIdx = ckListOffset.intValue + ckSelectorSlot.intValue
    // Each target gets its own focus routine, and each one is handed the cylinder's requester.
    LaunchedEffect(Unit) {
        when (target) {
            PbColor.Text -> pbColorRefresh1(colorCylinderFR)
            PbColor.Background -> pbColorRefresh2(colorCylinderFR)
            PbColor.Outline -> pbColorRefresh3(colorCylinderFR)
        }
    }
    // Stores the ARGB int of the chosen item in the targeted setting, then returns to Playback.
    val selectCk = { i: Int ->
        val color = SUBTITLE_COLORS[i].first
        when (target) {
            PbColor.Text -> vm.setSubtitleTextColor(color)
            PbColor.Background -> vm.setSubtitleBackgroundColor(color)
            PbColor.Outline -> vm.setSubtitleOutlineColor(color)
        }
        onDone()
    }
    // Same stepping as the language picker, clamped to the colour list. For example, moving from
    // index 10 with +1 stays on 10.
    val onCkDrag = rememberCylinderDrag { dir ->
        val (slot, offset) = cylinderStart((ckListOffset.intValue + ckSelectorSlot.intValue + dir).coerceIn(0, SUBTITLE_COLORS.lastIndex), SUBTITLE_COLORS.size)
        ckSelectorSlot.intValue = slot
        ckListOffset.intValue = offset
    }
    Column(Modifier.fillMaxSize()) {
        PanelTitle(
            stringResource(
                when (target) {
                    PbColor.Text -> R.string.tv_pb_text_color
                    PbColor.Background -> R.string.tv_pb_background_color
                    PbColor.Outline -> R.string.tv_pb_outline_color
                },
            ),
        )
        SectionHeader(stringResource(R.string.tv_pb_color))
        Column(
            Modifier
                .onKeyEvent(CkKeyListener(ckLockSlot, ckLastValid, onDone, selectCk, selectedCkIdx, ckSelectorSlot, ckListOffset))
                .focusRequester(colorCylinderFR)
                .onFocusChanged { focused = it.isFocused }
                .focusable()
                .pointerInput(Unit, CkDragHandler(onCkDrag)),
        ) {
            // Passes the colour ints as swatches, so each label is drawn with a dot of its own
            // colour.
            Cylinder(labels, SUBTITLE_COLORS.map { it.first }, ckListOffset.intValue, ckSelectorSlot.intValue, focused)
        }
    }
}

/** Turns vertical drag deltas into one-row steps of a cylinder (+1 = down the list). */
@Composable
private fun rememberCylinderDrag(step: (Int) -> Unit): (Float) -> Unit {
    // One step equals 44 dp, converted to pixels for the current screen density.
    val rowPx = with(LocalDensity.current) { 44.dp.toPx() }
    // Remembered so that partial drags carry over between pointer events.
    val acc = remember { mutableFloatStateOf(0f) }
    return { dy ->
        acc.floatValue += dy
        // Dragging upward (negative dy) steps +1, down the list. For example, with rowPx 110 a dy
        // of −275 makes two steps and leaves −55. After the loops the remainder is always smaller
        // than one row.
        while (acc.floatValue <= -rowPx) { acc.floatValue += rowPx; step(1) }
        while (acc.floatValue >= rowPx) { acc.floatValue -= rowPx; step(-1) }
    }
}

// ── Interface ─────────────────────────────────────────────────────────────

@Composable
private fun InterfacePanel(vm: SettingsViewModel, s: SettingsUiState, from: PanelType?, onLanguage: () -> Unit) {
    val interfaceFirstFR = remember { FocusRequester() }
    // Coming back from the language picker uses its own focus routine; every other entry focuses
    // the first row.
    LaunchedEffect(Unit) {
        if (from == PanelType.LanguagePicker) goBackToInterface(interfaceFirstFR) else requestInterfaceFirstFocus(interfaceFirstFR)
    }
    val wobble = s.keyboardWobbleIntensity
    // Same bands as the touch settings screen: the first threshold reached names the level.
    val wobbleLabel = when {
        // For example, 0.7 is below 0.85 but reaches 0.55, so it shows as medium.
        wobble >= 0.85f -> stringResource(R.string.tv_wobble_strong)
        wobble >= 0.55f -> stringResource(R.string.tv_wobble_medium)
        wobble >= 0.15f -> stringResource(R.string.tv_wobble_subtle)
        else -> stringResource(R.string.tv_wobble_off)
    }
    Column(Modifier.fillMaxSize()) {
        PanelTitle(stringResource(R.string.tv_interface))
        // The row is the target of interfaceFirstFR, which both entry routines are given.
        PanelRow(
            stringResource(R.string.tv_interface_language),
            Modifier.focusRequester(interfaceFirstFR),
            value = languageName(s.appLanguage.ifBlank { Locale.getDefault().language }),
            onClick = onLanguage,
        )
        PanelRow(stringResource(R.string.tv_keyboard_wobble), value = wobbleLabel) {
            // Picks the first level above the current value plus 0.01, so a stored value just
            // under a level does not select that same level again. For example, 0.35 moves to 0.7,
            // and 1.0 finds nothing higher and wraps back to 0.
            vm.setKeyboardWobbleIntensity(WOBBLE_LEVELS.firstOrNull { it > wobble + 0.01f } ?: WOBBLE_LEVELS.first())
        }
        // A kids profile cannot turn adult content on.
        if (!s.isKidsProfile) {
            SectionHeader(stringResource(R.string.tv_interface_platform))
            PanelRow(stringResource(R.string.tv_settings_show_adult_content), toggle = s.showAdultContent) {
                vm.setShowAdultContent(!s.showAdultContent)
            }
        }
    }
}

@Composable
private fun LanguagePicker(vm: SettingsViewModel, s: SettingsUiState, onDone: () -> Unit) {
    // One FocusRequester per code, in the same order as the rows.
    val codes = SUPPORTED_APP_LANGUAGES.toList()
    val frs = remember { List(codes.size) { FocusRequester() } }
    LaunchedEffect(Unit) {
        delay(150)
        // After a short delay, focuses the row of the current app language, or row 0 when it is
        // not in the list. If requestFocus throws, for example because the lazy list has not
        // composed that row, the exception is ignored and focus stays where it was.
        try { frs[codes.indexOf(s.appLanguage).coerceAtLeast(0)].requestFocus() } catch (e: Exception) {}
    }
    Column(Modifier.fillMaxSize()) {
        PanelTitle(stringResource(R.string.tv_interface_language))
        LazyColumn {
            items(codes.size) { i ->
                PanelRow(
                    languageName(codes[i]),
                    Modifier.focusRequester(frs[i]),
                    value = if (codes[i] == s.appLanguage) "✓" else null,
                ) {
                    // Saves the language first and then returns to Interface, so Interface
                    // composes with the new value.
                    vm.setAppLanguage(codes[i])
                    onDone()
                }
            }
        }
    }
}

// ── Addons ────────────────────────────────────────────────────────────────

/** Addons: the installed list (enable, disable, remove) and an install field typed with the keyboard. */
@Composable
private fun TvAddonsOverlay(onRequestClose: () -> Unit) {
    val viewModel: AddonManagerViewModel = hiltViewModel()
    // Kept as a State object rather than delegated, so lambdas read state.value when a key is
    // pressed instead of the value from composition time.
    val state = viewModel.state.collectAsState()
    val addons by viewModel.addons.collectAsState()
    // One requester per key, with the same row and column shape as ADDON_KEYS.
    val keyFRs = remember { ADDON_KEYS.map { row -> row.map { FocusRequester() } } }
    val kbPos = remember { mutableStateOf(TvAddonsOverlayKbPos(0, 0)) }
    val context = LocalContext.current
    // Remembered so one EditText view survives recomposition. The AndroidView factory below reuses
    // it.
    val field = remember { EditText(context).apply { hint = context.getString(AddonsR.string.addons_manifest_url_placeholder); isSingleLine = true } }
    LaunchedEffect(Unit) {
        delay(150)
        // After a short delay, focuses the first key of the keyboard. A requester that is not yet
        // attached throws, and the exception is ignored.
        try { keyFRs[0][0].requestFocus() } catch (e: Exception) {}
    }
    // The backspace key has an empty value and removes the last character; dropLast on an empty
    // URL leaves it empty. Any other key appends its value.
    val type = { key: AddonKeyDef ->
        val url = state.value.installUrl
        viewModel.onInstallUrlChange(if (key.value.isEmpty()) url.dropLast(1) else url + key.value)
    }
    Row(
        Modifier
            .fillMaxSize()
            .pointerInput(Unit, TvAddonsOverlayPointerHandler),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        Column(Modifier.width(330.dp)) {
            PanelTitle(stringResource(R.string.addons_install_title))
            Text(stringResource(R.string.addons_install_hint), color = DoevColors.TextSecondary, fontSize = 13.sp)
            Spacer(Modifier.height(8.dp))
            // The factory runs once for this AndroidView, so the text watcher is added only once.
            AndroidView(
                factory = { field.apply { addTextChangedListener(AddonInstallUrlTextWatcher(viewModel)) } },
                modifier = Modifier.fillMaxWidth(),
                update = { if (it.text.toString() != state.value.installUrl) it.setText(state.value.installUrl) },
            )
            Spacer(Modifier.height(8.dp))
            // Key events from the keyboard grid go to a listener that holds the view model and the
            // install state.
            Column(Modifier.onKeyEvent(AddonInstallUrlKeyListener(viewModel, state))) {
                ADDON_KEYS.forEachIndexed { r, row ->
                    Row {
                        row.forEachIndexed { c, key ->
                            var focused by remember { mutableStateOf(false) }
                            Box(
                                Modifier
                                    .padding(2.dp)
                                    .size(48.dp)
                                    .focusRequester(keyFRs[r][c])
                                    .tvClickable({ type(key) }, onFocusChanged = {
                                        focused = it
                                        if (it) kbPos.value = TvAddonsOverlayKbPos(r, c)
                                    })
                                    .touchClickable { type(key) }
                                    .background(if (focused) Color.White else Color.White.copy(alpha = 0.08f), RoundedCornerShape(8.dp)),
                                contentAlignment = Alignment.Center,
                            ) { Text(key.display, color = if (focused) Color.Black else Color.White, fontSize = 18.sp) }
                        }
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
            val installing = state.value.isInstalling
            // While an install runs, the button shows the installing label.
            PanelRow(stringResource(if (installing) R.string.addons_installing else AddonsR.string.addons_install_button)) {
                // Does nothing when the URL is blank or an install is already running, so repeated
                // presses do not start a second install.
                if (state.value.installUrl.isNotBlank() && !installing) viewModel.installAddon()
            }
            (state.value.installError ?: state.value.installSuccess)?.let {
                Text(it, color = DoevColors.TextSecondary, fontSize = 13.sp)
            }
        }
        // The installed list's key listener gets every key's requester and the last keyboard
        // position.
        Column(Modifier.weight(1f).onKeyEvent(AddonSidebarKeyListener(keyFRs, kbPos))) {
            PanelTitle(stringResource(R.string.addons_title))
            if (addons.isEmpty()) Text(stringResource(R.string.addons_no_addons_installed), color = DoevColors.TextSecondary)
            LazyColumn {
                // Items are keyed by addon id, so list rows keep their identity when addons are
                // added or removed.
                items(
                    count = addons.size,
                    key = AddonItemsKeyAt({ it.id }, addons),
                    contentType = AddonItemsContentTypeAt(AddonItemsNullKey, addons),
                ) { i -> AddonItemContent(this, i, addons, viewModel, onRequestClose) }
            }
        }
    }
}

/** One installed addon: select toggles it, the remove action (none for built-ins) uninstalls it. */
@Composable
internal fun TvAddonPanelItem(
    addon: AddonEntity,
    onToggle: (Boolean) -> Unit,
    onRemove: (() -> Unit)?,
    onRequestClose: () -> Unit,
) {
    // The name row takes the remaining width, and the optional remove row sits beside it at 170
    // dp.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.weight(1f)) {
            // isEnabled is an Int, and any non-zero value counts as enabled.
            PanelRow(addon.name, value = stringResource(if (addon.isEnabled != 0) R.string.tv_enabled else R.string.tv_disabled)) {
                // Passes the new state: true when the addon is currently disabled, false when it
                // is enabled.
                onToggle(addon.isEnabled == 0)
            }
        }
        // With a null onRemove no remove row is drawn.
        if (onRemove != null) {
            Box(Modifier.width(170.dp)) { PanelRow(stringResource(R.string.addons_remove_title), onClick = onRemove) }
        }
    }
}

// ── Account ───────────────────────────────────────────────────────────────

/** A confirmation in the account panel: its title and text, then the action (focused first) and Cancel. */
@Composable
private fun ConfirmRows(title: Int, desc: Int, action: Int, actionFR: FocusRequester, onCancel: () -> Unit, onConfirm: () -> Unit) {
    Text(stringResource(title), color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    Text(stringResource(desc), color = DoevColors.TextSecondary, fontSize = 14.sp)
    Spacer(Modifier.height(12.dp))
    // The action row carries actionFR, so the account panel's focus effect lands on the action
    // first.
    PanelRow(stringResource(action), Modifier.focusRequester(actionFR), onClick = onConfirm)
    PanelRow(stringResource(R.string.tv_account_cancel), onClick = onCancel)
}

@Composable
private fun AccountPanel(vm: SettingsViewModel, s: SettingsUiState, onClose: () -> Unit) {
    val authViewModel: AuthViewModel = hiltViewModel()
    // deleteState, the Trakt flows and backfill are collected separately from state, and each
    // change recomposes only this panel.
    val deleteState by vm.deleteState.collectAsState()
    val trakt by vm.traktAuth.collectAsState()
    val traktUsername by vm.traktUsername.collectAsState()
    val backfill by vm.backfillState.collectAsState()
    // Which confirmation replaces the row list: "signOut", "delete", "disconnect", or null for the
    // list itself.
    var confirm by remember { mutableStateOf<String?>(null) }
    // Once a Trakt row was used, focus follows the Trakt step now shown (code, connected, not connected).
    var traktUsed by remember { mutableStateOf(false) }
    val firstFR = remember { FocusRequester() }
    val traktFR = remember { FocusRequester() }
    // Re-runs whenever the confirmation changes or the Trakt step changes, then focuses either the
    // Trakt row of the current step or the first row. The 150 ms delay runs before the request,
    // and a requester that is not attached throws an exception that is ignored.
    LaunchedEffect(confirm, trakt.userCode != null, trakt.isConnected) {
        delay(150)
        try { (if (traktUsed && confirm == null) traktFR else firstFR).requestFocus() } catch (e: Exception) {}
    }
    // A deleted account is signed out; the panel closes with the session.
    LaunchedEffect(deleteState) { if (deleteState is SettingsDeleteState.Success) onClose() }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        PanelTitle(stringResource(R.string.tv_account_account))
        when (confirm) {
            "signOut" -> ConfirmRows(R.string.tv_account_sign_out_title, R.string.tv_account_sign_out_desc, R.string.tv_account_sign_out, firstFR, { confirm = null }) {
                vm.logout()
                onClose()
            }
            "delete" -> DeleteConfirmDialog(
                deleteState,
                onConfirm = vm::deleteAccount,
                onDismiss = { vm.resetDeleteState(); confirm = null },
                confirmModifier = Modifier.focusRequester(firstFR),
            )
            "disconnect" -> ConfirmRows(R.string.tv_account_disconnect_trakt_title, R.string.tv_account_disconnect_trakt_desc, R.string.tv_account_disconnect, firstFR, { confirm = null }) {
                // After disconnecting, confirm is cleared. Since the disconnect row was reached
                // through useTrakt, focus then goes to the Trakt row of the new step.
                vm.disconnectTrakt()
                confirm = null
            }
            else -> {
                // Plain RowBody rows are not focusable and only show information.
                RowBody(stringResource(R.string.tv_account_signed_in_as), authViewModel.getCurrentUserEmail().orEmpty(), null, false)
                RowBody(stringResource(R.string.tv_account_active_profile), s.activeProfileName, null, false)
                // Switching profile closes the side panel straight after the call.
                PanelRow(stringResource(R.string.tv_account_switch_profile), Modifier.focusRequester(firstFR)) {
                    vm.switchProfile()
                    onClose()
                }
                PanelRow(stringResource(R.string.tv_account_sign_out)) { confirm = "signOut" }
                PanelRow(stringResource(R.string.account_delete_account)) { confirm = "delete" }
                // Wraps a Trakt action so that traktUsed is set before it runs, which makes later
                // focus follow the Trakt rows.
                val useTrakt = { action: () -> Unit -> { traktUsed = true; action() } }
                when {
                    trakt.isConnected -> {
                        SectionHeader(stringResource(R.string.tv_account_trakt_connected))
                        RowBody(stringResource(R.string.tv_account_trakt_connected_as), traktUsername.orEmpty(), null, false)
                        // Turns the backfill state into the row's value text. Idle shows nothing,
                        // and an error shows its own message.
                        val syncStatus = when (val b = backfill) {
                            BackfillState.Idle -> null
                            BackfillState.Running -> stringResource(R.string.tv_account_trakt_syncing)
                            BackfillState.NeedsReconnect -> stringResource(CoreR.string.trakt_reconnect_needed)
                            is BackfillState.Error -> b.message
                            is BackfillState.Success -> stringResource(
                                if (b.episodesSynced + b.moviesSynced > 0) R.string.tv_account_trakt_sync_success else R.string.tv_account_trakt_sync_up_to_date,
                            )
                        }
                        PanelRow(stringResource(R.string.tv_account_trakt_sync_history), Modifier.focusRequester(traktFR), value = syncStatus, onClick = useTrakt(vm::backfillToTrakt))
                        Text(stringResource(R.string.tv_account_trakt_sync_desc), Modifier.padding(horizontal = 16.dp), color = DoevColors.TextSecondary, fontSize = 13.sp)
                        PanelRow(stringResource(R.string.tv_account_disconnect), onClick = useTrakt { confirm = "disconnect" })
                    }
                    // While a device code exists, the code and the verification URL are shown, and
                    // Cancel carries the Trakt requester.
                    trakt.userCode != null -> {
                        SectionHeader(stringResource(R.string.tv_account_connect_to_trakt))
                        Text(stringResource(R.string.tv_account_enter_code), Modifier.padding(horizontal = 16.dp), color = DoevColors.TextSecondary, fontSize = 14.sp)
                        Text(trakt.userCode.orEmpty(), Modifier.padding(horizontal = 16.dp), color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.Bold)
                        Text(stringResource(R.string.tv_account_visit_url), Modifier.padding(horizontal = 16.dp), color = DoevColors.TextSecondary, fontSize = 14.sp)
                        Text(trakt.verificationUrl.orEmpty(), Modifier.padding(horizontal = 16.dp), color = Color.White, fontSize = 18.sp)
                        Text(stringResource(R.string.tv_account_waiting_expires), Modifier.padding(16.dp), color = DoevColors.TextSecondary, fontSize = 13.sp)
                        PanelRow(stringResource(R.string.tv_account_cancel), Modifier.focusRequester(traktFR), onClick = useTrakt(vm::cancelTraktAuth))
                    }
                    else -> {
                        SectionHeader(stringResource(R.string.tv_account_connect_to_trakt))
                        // Not connected: a single row starts authorisation and carries the Trakt
                        // requester.
                        PanelRow(
                            stringResource(R.string.tv_account_connect_trakt),
                            Modifier.focusRequester(traktFR),
                            value = stringResource(R.string.tv_account_trakt_not_connected),
                            onClick = useTrakt(vm::startTraktAuth),
                        )
                    }
                }
            }
        }
    }
}

// ── About ─────────────────────────────────────────────────────────────────

@Composable
private fun AboutPanel() {
    val context = LocalContext.current
    val aboutFirstFR = remember { FocusRequester() }
    val aboutSecondFR = remember { FocusRequester() }
    var legalDoc by remember { mutableStateOf<LegalDocId?>(null) }
    // The document last closed; focus goes back to the row that opened it.
    var closedDoc by remember { mutableStateOf<LegalDocId?>(null) }
    // getPackageInfo throws for a package that is not installed; runCatching turns any failure
    // into null, which shows as an empty value.
    val version = remember { runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() }
    // The external player streams are handed to, with its version when it is installed.
    val vlcVersion = remember { runCatching { context.packageManager.getPackageInfo("org.videolan.vlc", 0).versionName.orEmpty() }.getOrNull() }
    // Runs first with Terms when no document has been closed yet, and again each time closedDoc
    // changes, with both row requesters.
    LaunchedEffect(closedDoc) { openLegalDoc(closedDoc ?: LegalDocId.Terms, aboutFirstFR, aboutSecondFR) }
    Column(Modifier.fillMaxSize()) {
        PanelTitle(stringResource(R.string.tv_home_settings_about))
        RowBody(stringResource(R.string.tv_about_app_version), version.orEmpty(), null, false)
        RowBody(stringResource(R.string.tv_about_player_vlc), vlcVersion ?: stringResource(R.string.tv_about_not_installed), null, false)
        // Each row opens its own document in LegalDocumentDialog by setting legalDoc.
        PanelRow(stringResource(R.string.tv_about_terms), Modifier.focusRequester(aboutFirstFR)) { legalDoc = LegalDocId.Terms }
        PanelRow(stringResource(R.string.tv_about_privacy), Modifier.focusRequester(aboutSecondFR)) { legalDoc = LegalDocId.Privacy }
    }
    // The dialog is drawn after the column, so it composes on top of the rows. Closing it clears
    // legalDoc and records the document in closedDoc.
    legalDoc?.let { doc ->
        LegalDocumentDialog(doc, LegalLayout.Tv) {
            legalDoc = null
            closedDoc = doc
        }
    }
}
