package com.norteren.doevstream.core.supabase

import java.security.MessageDigest

/** Turns a kids-lock PIN into the hash stored in profiles.kids_pin_hash; the PIN itself is never stored. */
object PinHasher {
    /** SHA-256 of the PIN's UTF-8 bytes, as lowercase hex. */
    fun hash(pin: String): String =
        MessageDigest.getInstance("SHA-256").digest(pin.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
