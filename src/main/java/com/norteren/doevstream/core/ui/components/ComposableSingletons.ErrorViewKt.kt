/*
 * Supplies the retry button's label, a RowScope lambda that shows the shared retry string in the
 * primary text colour.
 */
package com.norteren.doevstream.core.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.theme.TextPrimary

internal val drawRetryLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.common_retry), color = TextPrimary)
}
