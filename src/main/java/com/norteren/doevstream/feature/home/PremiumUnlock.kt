/*
 * Hands the unlock URL to whichever app handles ACTION_VIEW for it, with FLAG_ACTIVITY_NEW_TASK so
 * the call also works from a non-activity context. When no app can open it, the failure is only
 * logged.
 */
package com.norteren.doevstream.feature.home

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.norteren.doevstream.core.network.SafeLog

/**
 * Opens the addon's unlock link for a premium channel outside the app (the browser). The channel
 * itself is not played; it plays only once the addon returns a stream for it.
 */
fun openPremiumUnlock(context: Context, unlockUrl: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(unlockUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        SafeLog.w("LiveTv", "No app can open the unlock link: ${e.message}")
    }
}
