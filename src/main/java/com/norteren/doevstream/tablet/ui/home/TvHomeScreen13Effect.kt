/*
 * Suspends inside the given scroll scope until cancelled, without scrolling.
 */
package com.norteren.doevstream.tablet.ui.home

import androidx.compose.foundation.gestures.ScrollScope
import kotlinx.coroutines.awaitCancellation

internal suspend fun tvHomeScreen13Effect(scope: ScrollScope) {
    // Suspends without ever returning normally
    awaitCancellation()
}
