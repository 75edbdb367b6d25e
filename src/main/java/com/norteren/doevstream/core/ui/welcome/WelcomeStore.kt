package com.norteren.doevstream.core.ui.welcome

import android.content.Context
import android.content.SharedPreferences
import com.norteren.doevstream.core.ui.tour.TourStore
import java.io.File

object WelcomeStore {

    private const val PREFS = "app_welcome"
    private const val KEY_DONE = "done"
    private const val KEY_UPDATED_AT = "updated_at"

    /** केवल-टेस्ट: true होने पर welcome हमेशा दिखेगा। */
    @Volatile var forceForTest: Boolean = false

    /** केवल-टेस्ट: साइड-इफ़ेक्ट बंद करने का फ़्लैग। */
    @Volatile var sideEffectsDisabled: Boolean = false

    /** डेटाबेस, DataStore या Tour prefs में से कुछ भी मौजूद हो तो true; जाँच विफल हो तो भी true। */
    private fun hasSavedData(ctx: Context): Boolean =
        try {
            ctx.getDatabasePath("doevstream.db").exists() ||
                File(ctx.filesDir, "datastore/app_prefs.preferences_pb").exists() ||
                ctx.getSharedPreferences("app_tour", Context.MODE_PRIVATE).all.isNotEmpty()
        } catch (_: Throwable) {
            // If the check fails, assume an existing user so welcome is not shown over possibly
            // saved data.
            true
        }

    private fun lastUpdateTime(ctx: Context): Long =
        try { ctx.packageManager.getPackageInfo(ctx.packageName, 0).lastUpdateTime } catch (_: Throwable) { 0L }

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Welcome को पूर्ण चिह्नित करता है। */
    fun complete(ctx: Context) {
        prefs(ctx).edit().putBoolean(KEY_DONE, true).apply()
    }

    /**
     * पहली बार चलने पर सहेजा डेटा, या ऐप-अपडेट (lastUpdateTime बदला) मिले तो मौजूदा यूज़र मानकर
     * welcome को पूर्ण चिह्नित करता है और Tour को भी settle करता है।
     */
    fun onAppStart(ctx: Context) {
        val prefs = prefs(ctx)
        val lastUpdateTime = lastUpdateTime(ctx)
        // On first run, saved data marks an existing user. After that, only a lastUpdateTime
        // change since the previous start does.
        val existingUser = if (!prefs.contains(KEY_DONE)) {
            hasSavedData(ctx)
        } else {
            prefs.getLong(KEY_UPDATED_AT, lastUpdateTime) != lastUpdateTime
        }
        // A stored true is never turned back to false here.
        val done = existingUser || prefs.getBoolean(KEY_DONE, false)
        // KEY_UPDATED_AT is rewritten every start, and commit waits until the write is finished.
        prefs.edit()
            .putBoolean(KEY_DONE, done)
            .putLong(KEY_UPDATED_AT, lastUpdateTime)
            .commit()
        if (existingUser) {
            TourStore.settleAtAppStart(ctx)
        }
    }

    /**
     * Leaves KEY_UPDATED_AT untouched and writes only when not already done.
     */
    fun settleExistingUser(ctx: Context) {
        val prefs = prefs(ctx)
        if (!prefs.getBoolean(KEY_DONE, false)) {
            prefs.edit().putBoolean(KEY_DONE, true).apply()
        }
    }

    fun shouldShow(ctx: Context): Boolean {
        if (forceForTest) return true
        return !prefs(ctx).getBoolean(KEY_DONE, false)
    }
}
