/*
 * Polls a condition while moving Robolectric's main looper forward 20 ms and sleeping 20 ms each
 * round, so coroutine delays and wall-clock time advance together.
 */
package com.norteren.doevstream.testing

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Runs the main looper (view-model coroutines, their delays in step with real time) until [done] holds, or fails after [seconds]. */
fun await(what: String, seconds: Int = 30, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}
