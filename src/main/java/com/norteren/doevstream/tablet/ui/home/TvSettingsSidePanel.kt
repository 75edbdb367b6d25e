package com.norteren.doevstream.tablet.ui.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The settings side panel the home screen opens from its menu: Settings, Playback, Interface,
 * language and subtitle colour pickers, Addons, account (sign out, delete account) and about
 * (terms, privacy). Back or [onClose] closes it.
 */
@Composable
fun TvSettingsSidePanel(
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
}
