package com.norteren.doevstream.core.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

// Default, empty content of a glass surface.
internal val emptyGlassContent: @Composable ColumnScope.() -> Unit = {}
