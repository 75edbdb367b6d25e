/*
 * Wraps a string resource id so text can be chosen without a Context and turned into a String only
 * when it is displayed.
 */
package com.norteren.doevstream.core.ui.util

import android.content.Context
import androidx.annotation.StringRes

/** A user-facing text held as a string resource, resolved against a context when it is shown. */
data class UiText(@StringRes val resId: Int) {
    fun resolve(context: Context): String = context.getString(resId)
}
