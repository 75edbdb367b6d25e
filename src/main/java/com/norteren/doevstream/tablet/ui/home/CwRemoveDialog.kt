/*
 * Asks the user to confirm removing a title, as a dimmed full-screen layer with Cancel and Remove
 * buttons. Cancel and Back both call onCancel, and Remove calls onConfirm. The dialog keeps no
 * open or closed state of its own, so it stays on screen until the caller stops composing it.
 * Focus is put on Cancel a moment after the dialog appears.
 */
package com.norteren.doevstream.tablet.ui.home

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norteren.doevstream.core.ui.theme.LocalHazeState
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.components.TvButton
import com.norteren.doevstream.tablet.ui.requestFocusSafely
import com.norteren.doevstream.tablet.ui.theme.TvColors
import com.norteren.doevstream.tablet.ui.theme.TvGlassStyles
import com.norteren.doevstream.tablet.ui.theme.tvGlass
import kotlinx.coroutines.delay

/**
 * Asks before a title leaves Continue Watching (a long press on its card): Cancel keeps it, Remove
 * hides it. Drawn over the home screen, dimming it.
 */
@Composable
internal fun CwRemoveDialog(onCancel: () -> Unit, onConfirm: () -> Unit) {
    // Both requesters are remembered, so they survive recomposition. cancelFR takes the opening
    // focus, and confirmFR is handed to Cancel's key listener.
    val cancelFR = remember { FocusRequester() }
    val confirmFR = remember { FocusRequester() }
    val shape = RoundedCornerShape(16.dp)
    // This handler is composed after the home screen's own, so it takes Back first while the
    // dialog shows.
    BackHandler(onBack = onCancel)
    // Focus starts on Cancel, so a stray select press keeps the title.
    LaunchedEffect(Unit) {
        // The wait lets the buttons below attach cancelFR before focus is requested on it.
        delay(100)
        cancelFR.requestFocusSafely()
    }
    // The 0.82-alpha black layer fills the whole parent, so the screen behind shows through
    // dimmed; the 440 dp card sits centred on it.
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.82f)), contentAlignment = Alignment.Center) {
        // Clipping comes before tvGlass so the glass effect keeps to the rounded shape, and the
        // padding comes last so the text sits inside the glass.
        Column(
            Modifier.width(440.dp).clip(shape).tvGlass(LocalHazeState.current, TvGlassStyles.thin, shape).padding(36.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.tv_cw_remove_title), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(12.dp))
            Text(
                stringResource(R.string.tv_cw_remove_body),
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(28.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // Cancel's key events pass first through CwRemoveDialogKeyListener, which is given
                // the Remove button's requester.
                TvButton(
                    stringResource(R.string.tv_cw_remove_cancel),
                    onCancel,
                    Modifier.focusRequester(cancelFR).onPreviewKeyEvent(CwRemoveDialogKeyListener(confirmFR)),
                )
                // The brand red container with white text sets the destructive choice apart from
                // Cancel.
                TvButton(
                    stringResource(R.string.tv_cw_remove_confirm),
                    onConfirm,
                    Modifier.focusRequester(confirmFR),
                    containerColor = TvColors.brandRed,
                    contentColor = Color.White,
                )
            }
        }
    }
}
