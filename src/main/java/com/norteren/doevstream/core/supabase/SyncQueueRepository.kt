package com.norteren.doevstream.core.supabase

import java.io.IOException
import unnamed.g10

val syncJson = g10.f {
    b = true
    a = true
}

fun Throwable.isDuplicateKeyError(): Boolean {
    val msg = message ?: return false
    // Matched case-insensitively against the message text; a null message counts as no match.
    return msg.contains("duplicate key value violates unique constraint", ignoreCase = true)
}

fun Throwable.isNetworkOrTransient(): Boolean {
    if (this is IOException) return true
    if (cause is IOException) return true
    // Any exception whose class name contains "Timeout" counts as transient.
    if (javaClass.simpleName.contains("Timeout", ignoreCase = true)) return true
    val msg = message.orEmpty()
    // Substring match, so any message containing these digits anywhere, such as "1500", also
    // matches.
    return msg.contains("500", ignoreCase = false)
            || msg.contains("502", ignoreCase = false)
            || msg.contains("503", ignoreCase = false)
            || msg.contains("504", ignoreCase = false)
            || msg.contains("529", ignoreCase = false)
}
