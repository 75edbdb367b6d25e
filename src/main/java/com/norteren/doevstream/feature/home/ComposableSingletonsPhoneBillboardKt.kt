/*
 * Holds one image lambda that loads whatever string it receives through Coil's AsyncImage and
 * crops it to fill its bounds. It has no content description, so accessibility services treat the
 * image as decorative.
 */
package com.norteren.doevstream.feature.home

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage

internal object ComposableSingletonsPhoneBillboardKt {
  internal val `lambda$1914309417`: @Composable (String) -> Unit = @Composable() { it: String ->
    AsyncImage(model = it, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
  }
}
