/*
 * Holds three composable lambdas meant as items of a lazy list: an empty-state placeholder with a
 * faded icon and the addons_none label, plus two blank spacer items of 8 and 64 dp.
 */
package com.norteren.doevstream.tablet.ui.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norteren.doevstream.core.ui.R

/**
 * Shared composable lambdas of the TV home screen, built once instead of on every recomposition.
 */
internal object ComposableSingletonsTvHomeScreenKt {
    internal val `lambda$1885131770`: @Composable LazyItemScope.() -> Unit = @Composable {
        Box(Modifier.fillMaxWidth().padding(vertical = 24.dp), contentAlignment = Alignment.Center) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Read once so that icon and label both take the surrounding content color, faded
                // by alpha: the icon at 0.3 and the text at 0.5, so the label stays more visible.
                val contentColor = LocalContentColor.current
                // A null content description keeps the icon out of accessibility announcements,
                // since the text below carries the meaning.
                Icon(Icons.Filled.Extension, null, Modifier.size(20.dp), tint = contentColor.copy(alpha = 0.3f))
                Spacer(Modifier.height(4.dp))
                Text(stringResource(R.string.addons_none), color = contentColor.copy(alpha = 0.5f), fontSize = 9.sp)
            }
        }
    }

    internal val `lambda$_1858226948`: @Composable LazyItemScope.() -> Unit = @Composable {
        Spacer(Modifier.height(8.dp))
    }

    /**
     * A taller 64 dp blank item, unlike the 8 dp gap above.
     */
    internal val `lambda$74013053`: @Composable LazyItemScope.() -> Unit = @Composable {
        Spacer(Modifier.height(64.dp))
    }
}
