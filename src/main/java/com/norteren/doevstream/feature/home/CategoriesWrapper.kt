package com.norteren.doevstream.feature.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import unnamed.CategoriesCallback
import unnamed.CategoriesHandler
import unnamed.WrapperExtra

/** Hosts the Categories screen in a full-size box. */
@Composable
fun CategoriesWrapper(
    callback: CategoriesCallback,
    handler: CategoriesHandler,
    // Accepted for callers but not used by this composable.
    extra: WrapperExtra?,
) {
    // The centered box fills the whole space, so the Categories screen is laid out against the
    // full available size rather than its own content size.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Handler is passed before callback, the reverse of this function's parameter order.
        CategoriesScreen(handler, callback)
    }
}
