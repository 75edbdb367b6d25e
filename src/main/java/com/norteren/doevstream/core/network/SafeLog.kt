package com.norteren.doevstream.core.network

import android.util.Log
import java.security.MessageDigest

/**
 * Redacting facade over android.util.Log. Email addresses, URL paths/queries
 * and UUIDs are replaced in-line by hash8 markers so log lines stay
 * distinguishable without leaking the values.
 */
object SafeLog {
    // URL: any scheme://<host>; path and query get replaced by a hashed marker.
    private val URL: Regex = Regex("""\b[a-zA-Z][a-zA-Z0-9+.\-]{1,15}://[^\s'"<>()\[\]{}|\\^`]+""")
    // UUID (canonical 8-4-4-4-12 hex). Lookbehind/lookahead guards keep longer
    // hex runs from being partially matched.
    private val UUID: Regex =
        Regex("""(?<![0-9a-fA-F])[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}(?![0-9a-fA-F])""")
    // Loose email shape: local@domain.tld. Intentionally not RFC-5322 strict.
    private val EMAIL: Regex =
        Regex("""[A-Za-z0-9._%+\-]+@[A-Za-z0-9.\-]+\.[A-Za-z]{2,}""")

    fun d(tag: String?, msg: String): Int = Log.d(tag, redact(msg))
    fun i(tag: String?, msg: String): Int = Log.i(tag, redact(msg))
    fun w(tag: String?, msg: String): Int = Log.w(tag, redact(msg))
    fun e(tag: String?, msg: String): Int = Log.e(tag, redact(msg))

    /**
     * Redacts emails, URLs and UUIDs in [text]; null becomes "".
     * Pure function; no state access.
     */
    fun redact(text: String?): String {
        if (text == null) return ""
        if (text.isEmpty()) return text
        var r = text
        // Each pass runs only when its marker character is present.
        // Order: email, then URL, then UUID.
        if (r.indexOf('@') >= 0) r = EMAIL.replace(r) { redactEmail(it) }
        if (r.indexOf("://") >= 0) r = URL.replace(r) { redactUrl(it) }
        // Every canonical UUID contains hyphens, so text without '-' skips the regex.
        if (r.indexOf('-') >= 0) r = UUID.replace(r) { redactUuid(it) }
        return r
    }

    private fun redactUrl(m: MatchResult): CharSequence = redactOne(m.value)

    private fun redactEmail(m: MatchResult): CharSequence {
        // Emit an `email#<8hex>` marker: SHA-256 prefix of the lowercased token.
        val canonical = m.value.lowercase()
        return "email#${hash8(canonical)}"
    }

    private fun redactUuid(m: MatchResult): CharSequence {
        // Lowercasing makes the same UUID written in either case map to one marker.
        val canonical = m.value.lowercase()
        return "uuid#${hash8(canonical)}"
    }

    private fun redactOne(url: String): String {
        // Keep scheme + host; replace path/query with a short hashed marker so
        // two different URLs on the same host still log distinguishably without
        // leaking the query string.
        val schemeEnd = url.indexOf("://")
        val scheme = url.substring(0, schemeEnd)
        val rest = url.substring(schemeEnd + 3)
        // The first '/', '?' or '#' ends the host; any userinfo or port stays in the host part and
        // is logged.
        val pathStart = rest.indexOfFirst { it == '/' || it == '?' || it == '#' }
        if (pathStart < 0) return url // host-only URL
        val host = rest.substring(0, pathStart)
        val tail = rest.substring(pathStart)
        // A bare trailing slash has no path or query to hide, so the URL is kept as is.
        if (tail == "/") return url
        val marker = hash8(url)
        return "$scheme://$host/…#$marker"
    }

    private fun hash8(s: String): String {
        val md = MessageDigest.getInstance("SHA-256").digest(s.toByteArray(Charsets.UTF_8))
        // The first 4 digest bytes become 8 lowercase hex characters, two per byte.
        val hex = md.take(4).joinToString("") { "%02x".format(it) }
        return hex
    }

    private fun withThrowable(msg: String?, tr: Throwable?): String {
        if (tr == null) return redact(msg)
        // Stack-trace text is redacted as well, since exception messages can embed URLs, emails or
        // ids.
        return redact(msg) + "\n" + redact(Log.getStackTraceString(tr))
    }

    // Throwable overloads: message redacted, full stack-trace text redacted too.
    fun e(tag: String?, msg: String?, tr: Throwable?): Int =
        Log.e(tag, withThrowable(msg, tr))
    fun i(tag: String?, msg: String?, tr: Throwable?): Int =
        Log.i(tag, withThrowable(msg, tr))
    fun v(tag: String?, msg: String): Int = Log.v(tag, redact(msg))
    fun v(tag: String?, msg: String?, tr: Throwable?): Int =
        Log.v(tag, withThrowable(msg, tr))
    fun w(tag: String?, msg: String?, tr: Throwable?): Int =
        Log.w(tag, withThrowable(msg, tr))
    fun d(tag: String?, msg: String?, tr: Throwable?): Int =
        Log.d(tag, withThrowable(msg, tr))
    fun w(tag: String?, tr: Throwable?): Int = Log.w(tag, withThrowable(null, tr))
}
