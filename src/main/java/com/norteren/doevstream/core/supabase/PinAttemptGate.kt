/*
 * Rate-limits PIN entry in memory. The counters live only in this gate instance, so the limit
 * holds only while the same instance is reused for every try.
 */
package com.norteren.doevstream.core.supabase

/** Outcome of one PIN entry checked by a [PinAttemptGate]. */
sealed interface PinEntryResult {
    data object Correct : PinEntryResult

    data object Incorrect : PinEntryResult

    /** Entry refused without checking; tries open again after [secondsRemaining]. */
    data class CoolingDown(val secondsRemaining: Long) : PinEntryResult
}

/**
 * Checks PIN entries against the stored hash and slows down guessing: after [MAX_FAILURES] wrong
 * entries in a row, entries are refused for a cooldown that doubles each time it is reached again.
 */
class PinAttemptGate {
    private var failures = 0
    private var lockouts = 0
    private var lockedUntilMs = 0L

    /** [expectedHash] is the stored [PinHasher] hash of the right PIN. */
    fun attempt(pin: String, expectedHash: String): PinEntryResult {
        val now = System.currentTimeMillis()
        // While locked, even the right PIN is refused, and the refused try does not count as a
        // failure.
        if (now < lockedUntilMs) return PinEntryResult.CoolingDown(secondsUntil(now))
        if (PinHasher.hash(pin) == expectedHash) {
            failures = 0
            lockouts = 0
            return PinEntryResult.Correct
        }
        failures++
        if (failures < MAX_FAILURES) return PinEntryResult.Incorrect
        failures = 0
        // 30 s shifted left by lockouts, capped at 5: 30, 60, 120, 240, 480, then 960 s for every
        // later lockout until a correct PIN resets lockouts.
        lockedUntilMs = now + (BASE_COOLDOWN_MS shl lockouts.coerceAtMost(5))
        lockouts++
        return PinEntryResult.CoolingDown(secondsUntil(now))
    }

    /**
     * Rounds up to whole seconds: 29,001 ms left gives 30.
     */
    private fun secondsUntil(now: Long): Long = (lockedUntilMs - now + 999) / 1000

    private companion object {
        const val MAX_FAILURES = 5
        const val BASE_COOLDOWN_MS = 30_000L
    }
}
