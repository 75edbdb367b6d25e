/*
 * Republishes watch-next recommendations once the device has finished booting. The receiver calls
 * goAsync so the broadcast stays open while publishWatchNext runs on an IO coroutine. The pending
 * result is finished in a finally block, so it is released whether or not publishing throws.
 */
package com.norteren.doevstream.feature.home

import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@AndroidEntryPoint
class BootReceiver : Hilt_BootReceiver() {

    @Inject
    lateinit var tvRecommendationsManager: TvRecommendationsManager

    override fun onReceive(context: Context, intent: Intent) {
        // Hilt's base onReceive injects the fields, so it must run before tvRecommendationsManager
        // is used.
        super.onReceive(context, intent)
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
        val pendingResult = goAsync()
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            try {
                tvRecommendationsManager.publishWatchNext()
            } finally {
                pendingResult.finish()
            }
        }
    }
}
