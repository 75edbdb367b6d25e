package com.norteren.doevstream.core.ui.util

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.StringRes
import java.util.Locale

/**
 * String lookup outside of composition that follows the current `Locale.getDefault()`.
 *
 * This helper builds a `Configuration` from the live `Locale.getDefault()` and resolves the
 * string against a context created from it, once per call.
 */
public object AppStrings {
    /** Resolve `id` against the *currently* selected app locale. Format args supported via [args]. */
    public fun get(context: Context, @StringRes id: Int, vararg args: Any): String {
        // Copying the resources configuration keeps density, night mode and other qualifiers, so
        // only the locale changes.
        val conf = Configuration(context.resources.configuration).apply {
            setLocale(Locale.getDefault())
        }
        // A new configuration context is built on every call, so a locale change takes effect at
        // once, at the price of one allocation per lookup.
        val localized = context.createConfigurationContext(conf)
        return localized.getString(id, *args)
    }
}
