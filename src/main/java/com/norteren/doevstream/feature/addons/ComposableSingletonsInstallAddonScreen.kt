/*
 * Holds fixed composable lambdas for the install addon screen as vals of one object, so callers
 * reuse one instance each instead of creating new lambdas.
 */
package com.norteren.doevstream.feature.addons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.norteren.doevstream.core.ui.R as UiR
import com.norteren.doevstream.core.ui.theme.DoevColors
import unnamed.ew3
import unnamed.pk0

object ComposableSingletonsInstallAddonScreen {
	/**
	 * Back icon, labelled with the common back string for accessibility.
	 */
	internal val `lambda$229945387`: @Composable () -> Unit = {
		Icon(
			imageVector = ew3.B(),
			contentDescription = stringResource(UiR.string.common_back),
			tint = pk0.c,
		)
	}
	/**
	 * Cancel label in the secondary color at the default font size.
	 */
	internal val `lambda$-200048414`: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(UiR.string.common_cancel),
			color = DoevColors.TextSecondary,
		)
	}
	/**
	 * Retry label with default styling.
	 */
	internal val `lambda$999840085`: @Composable RowScope.() -> Unit = {
		Text(text = stringResource(id = R.string.install_addon_retry))
	}
	/**
	 * Same cancel label as the one above, but fixed at 15.sp.
	 */
	internal val `lambda$2089034391`: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(UiR.string.common_cancel),
			color = DoevColors.TextSecondary,
			fontSize = 15.sp,
		)
	}

}
