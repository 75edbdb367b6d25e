/*
 * Draws a support block for a settings screen: a faint divider, a bold title, a clickable QR image
 * with a caption beside it, and a full-width button. The image and the button both call one
 * remembered lambda, which fires an ACTION_VIEW intent for SUPPORT_URL and catches
 * ActivityNotFoundException, so a device with no app for the link just ignores the tap. When
 * visible is false the composable returns before it reads any context or emits any UI.
 */
package com.norteren.doevstream.tablet.ui.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import com.norteren.doevstream.tablet.R

/** Buy Me a Coffee support URL. */
private const val SUPPORT_URL = "https://buymeacoffee.com/example-creator"

/**
 * Optional support footer: a QR code and a button that both open the support
 * page in the browser. Renders nothing when [visible] is false.
 */
@Composable
fun SupportSettingsFooter(visible: Boolean) {
    // Returning early means a hidden footer emits nothing at all, not even its divider or padding.
    if (!visible) return

    val context = LocalContext.current
    // Keyed on context, so the same lambda is reused across recompositions and rebuilt only when
    // the Context changes.
    val openSupport = remember(context) {
        {
            // Only ActivityNotFoundException is caught; any other exception from startActivity
            // still propagates.
            try {
                // FLAG_ACTIVITY_NEW_TASK lets the launch work even when LocalContext is not an
                // Activity, since starting an activity from a non-Activity Context requires a new
                // task.
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(SUPPORT_URL))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            } catch (e: ActivityNotFoundException) {
                // No app can open the link; ignore.
            }
        }
    }
    // One base colour for the whole footer: the title uses it at full strength, the caption at 70%
    // alpha and the divider at 12%.
    val textColor = Color.White

    // There is no top padding, so the divider sits directly under whatever is placed above the
    // footer.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, end = 16.dp, top = 0.dp, bottom = 16.dp),
    ) {
        HorizontalDivider(
            thickness = 0.5.dp,
            color = textColor.copy(alpha = 0.12f),
        )
        Spacer(Modifier.height(12.dp))

        Text(
            text = stringResource(R.string.support_title),
            color = textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(8.dp))

        // QR code: opens the Buy Me a Coffee page when pressed.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The image is clipped before clickable is applied, so the press ripple also follows
            // the 6 dp rounded corners of the 88 dp square.
            Image(
                painter = painterResource(R.drawable.support_qr),
                contentDescription = stringResource(R.string.support_qr_desc),
                modifier = Modifier
                    .size(88.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .clickable(onClick = openSupport),
            )
            Spacer(Modifier.width(12.dp))

            // A 15 sp line height on 12 sp text keeps a wrapped caption compact beside the QR
            // image.
            Text(
                text = stringResource(R.string.support_scan),
                color = textColor.copy(alpha = 0.7f),
                fontSize = 12.sp,
                lineHeight = 15.sp,
            )
        }
        // The button below has a fixed 40 dp height and fixed colours that don't depend on the
        // theme.
        Spacer(Modifier.height(10.dp))

        // Full-width Buy Me a Coffee button that opens the same page.
        Button(
            onClick = openSupport,
            modifier = Modifier.fillMaxWidth().height(40.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFFFFDD00),
                contentColor = Color.Black,
            ),
        ) {
            // Single-line label of the support button
            Text(
                text = stringResource(R.string.support_button),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
            )
        }
    }
}
