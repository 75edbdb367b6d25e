/*
 * Holds fixed composable lambdas for the addon manager screen as vals of one object, so every
 * caller reuses the same instance rather than building a new lambda. Each lambda reads its text
 * from string resources at composition time, so it follows the current locale.
 */
package com.norteren.doevstream.feature.addons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norteren.doevstream.core.ui.R as UiR
import com.norteren.doevstream.core.ui.theme.DoevColors
import unnamed.pk0
import unnamed.z30

object ComposableSingletonsAddonManagerScreen {
	/**
	 * Shows the manifest URL placeholder string in the secondary text color.
	 */
	internal val `lambda$-1299770210`: @Composable () -> Unit = {
		Text(
			text = stringResource(id = R.string.addons_manifest_url_placeholder),
			color = DoevColors.TextSecondary,
		)
	}
	/**
	 * The RowScope receiver lets this lambda fill a Row-based slot such as button content.
	 */
	internal val `lambda$-861802159`: @Composable RowScope.() -> Unit = {
		Text(text = stringResource(UiR.string.common_remove))
	}
	/**
	 * Cancel label, muted with the secondary text color.
	 */
	internal val `lambda$957703138`: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(UiR.string.common_cancel),
			color = DoevColors.TextSecondary,
		)
	}
	internal val `lambda$-270611779`: @Composable () -> Unit = {
		Text(
			text = stringResource(R.string.addons_remove_title),
			color = DoevColors.TextPrimary,
		)
	}
	/**
	 * Its contentDescription reuses the common remove string, so accessibility services announce
	 * the icon as remove.
	 */
	internal val `lambda$-1164307828`: @Composable () -> Unit = {
		Icon(
			imageVector = z30.y(),
			contentDescription = stringResource(UiR.string.common_remove),
			tint = pk0.c(0.7F, pk0.c),
		)
	}

}
