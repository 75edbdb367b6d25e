/*
 * Implements a two-argument suspend lambda as a state machine with four variants selected by case:
 * 0 waits for a SessionManager to go idle and then runs its onIdle callback, 1 loads a session
 * through a SessionLoader and may start it, 2 loops a SessionTicker over signals and frame
 * callbacks, and 3 runs a PointerInputEventHandler with the holder as PointerInputScope. invoke
 * makes a fresh instance per call and runs its first step. label records where a suspended step
 * resumes; a label outside a case's range calls throwIllegalState and returns null.
 */
package unnamed

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class SessionStartupLambda(
    val receiver: Any?,
    completion: Continuation<*>?,
    val case: Byte
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {
    // Resume point of the hand-written state machine
    var label: Byte = 0

    /**
     * The first argument is not used. The copy keeps receiver, cast to the type its case expects,
     * and case, and starts with label at 0.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (case) {
        0.toByte() -> SessionStartupLambda(receiver as SessionManager, completion, 0)
        1.toByte() -> SessionStartupLambda(receiver as SessionLoader, completion, 1)
        2.toByte() -> SessionStartupLambda(receiver as SessionTicker, completion, 2)
        else -> SessionStartupLambda(receiver as PointerHandlerHolder, completion, 3)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? = when (case) {
        0.toByte() -> (create(p1, p2 as Continuation<*>) as SessionStartupLambda).invokeSuspend(Unit)
        1.toByte() -> (create(p1, p2 as Continuation<*>) as SessionStartupLambda).invokeSuspend(Unit)
        // Case 2 discards the step's result and always reports COROUTINE_SUSPENDED to its caller.
        2.toByte() -> {
            (create(p1, p2 as Continuation<*>) as SessionStartupLambda).invokeSuspend(Unit)
            COROUTINE_SUSPENDED
        }
        else -> (create(p1, p2 as Continuation<*>) as SessionStartupLambda).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (case) {
            0.toByte() -> {
                val suspended = COROUTINE_SUSPENDED
                // Label 0 is a fresh start, while 1, 2 and 3 are resumptions after delay, yieldNow
                // and onIdle respectively; each is passed to throwOnFailure below.
                when (label.toInt()) {
                    0 -> throwOnFailure(result)
                    1, 2, 3 -> Unit
                    else -> {
                        throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                try {
                    if (label.toInt() == 3) {
                        throwOnFailure(result)
                        return Unit
                    }
                    // idle starts true only when resuming after the yield at label 2, which skips
                    // the wait loop and goes straight to onIdle.
                    var idle = false
                    if (label.toInt() == 2) {
                        throwOnFailure(result)
                        idle = true
                    } else if (label.toInt() == 1) {
                        throwOnFailure(result)
                    }
                    // Waits until the idle timeout has passed since the last activity
                    while (!idle) {
                        // While isStarted is 0, the last activity time keeps being reset to now,
                        // so the timeout only counts once the manager has started.
                        if ((receiver as SessionManager).isStarted == 0) {
                            val manager = receiver as SessionManager
                            manager.lastActivityTime = manager.clock()
                        }
                        val lastActivityTime = (receiver as SessionManager).lastActivityTime
                        val manager = receiver as SessionManager
                        // Example: lastActivityTime 1000, idleTimeout 500 and clock 1200 give
                        // remaining 300, so the loop delays 300 and checks again. At clock 1500
                        // remaining is 0, and if the manager has started it yields and leaves the
                        // loop.
                        val remaining = lastActivityTime + manager.idleTimeout - manager.clock()
                        if (remaining <= 0L && (receiver as SessionManager).isStarted != 0) {
                            label = 2
                            if (yieldNow(this) === suspended) return suspended
                            idle = true
                        } else {
                            label = 1
                            if (delay(remaining, this) === suspended) return suspended
                        }
                    }
                    val onIdle = (receiver as SessionManager).onIdle
                    // label 3 is set before onIdle, so a resumption takes the early return at the
                    // top.
                    label = 3
                    if (onIdle.invoke(this) === suspended) return suspended
                } catch (e: Throwable) {
                    // failures while waiting or in the idle callback are ignored
                }
                return Unit
            }

            1.toByte() -> {
                val level = ConsoleLevel.INFO
                val loader = receiver as SessionLoader
                val settings = loader.settings
                val log = loader.log
                val suspended = COROUTINE_SUSPENDED
                // loaded holds the Boolean from loadSession, either returned directly at label 0
                // or delivered as result when resuming at label 1.
                var loaded = result
                when (label.toInt()) {
                    0 -> {
                        throwOnFailure(result)
                        val logger = log.logger as Logger
                        val tag = log.tag as String
                        if (logger.isLoggable(level)) {
                            logger.log(level, tag, null, "Loading session from storage...")
                        }
                        label = 1
                        loaded = loader.loadSession(settings.storage, true, this)
                        if (loaded === suspended) return suspended
                    }
                    1 -> throwOnFailure(result)
                    2 -> {
                        throwOnFailure(result)
                        return Unit
                    }
                    else -> {
                        throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                if (loaded as Boolean) {
                    val logger = log.logger as Logger
                    val tag = log.tag as String
                    if (logger.isLoggable(level)) {
                        logger.log(level, tag, null, "Successfully loaded session from storage!")
                    }
                } else {
                    val logger = log.logger as Logger
                    val tag = log.tag as String
                    if (logger.isLoggable(level)) {
                        logger.log(level, tag, null, "No session found in storage.")
                    }
                }
                // startSession is called without this continuation, and the step returns Unit
                // right after. Label 2 only makes any later resumption return Unit at once.
                if (settings.startAfterLoad) {
                    label = 2
                    startSession(loader)
                }
                return Unit
            }

            2.toByte() -> {
                val ticker = receiver as SessionTicker
                val suspended = COROUTINE_SUSPENDED
                // skipFirstWait is true when resuming after a signal await, so the loop is entered
                // without waiting on the signal again.
                var skipFirstWait = false
                when (label.toInt()) {
                    0 -> throwOnFailure(result)
                    1 -> {
                        throwOnFailure(result)
                        skipFirstWait = true
                    }
                    // Resuming after a frame flushes any pending update, then falls through to the
                    // signal wait, the same order used inside the loop.
                    2 -> {
                        throwOnFailure(result)
                        val pending = ticker.pending
                        if (pending != null) {
                            (pending as PendingUpdateImpl).flush()
                        }
                    }
                    else -> {
                        throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                if (!skipFirstWait) {
                    val signal = ticker.signal
                    if (signal != null) {
                        label = 1
                        if (signal.await(this) === suspended) return suspended
                    }
                }
                // Each pass waits for a frame when an update is pending, flushes it, then waits
                // for the next signal; a null signal skips that wait. The loop is left only by
                // suspending, so leaving it always returns COROUTINE_SUSPENDED.
                while (true) {
                    if (ticker.pending != null) {
                        val action = FrameAction(2)
                        label = 2
                        // label 2 is stored before withFrame, so a resumption after the frame
                        // performs the flush in the label 2 branch.
                        if (frameClock(context).withFrame(FrameCallback(action, 2), this) === suspended) {
                            break
                        }
                        val pending = ticker.pending
                        if (pending != null) {
                            (pending as PendingUpdateImpl).flush()
                        }
                    }
                    val signal = ticker.signal
                    if (signal != null) {
                        label = 1
                        if (signal.await(this) === suspended) {
                            break
                        }
                    }
                }
                return suspended
            }

            else -> {
                val holder = receiver as PointerHandlerHolder
                val suspended = COROUTINE_SUSPENDED
                when (label.toInt()) {
                    0 -> {
                        throwOnFailure(result)
                        val handler: PointerInputEventHandler = holder.pointerInputEventHandler
                        // label 2 is set before the handler starts, so its completion resumes into
                        // the 1, 2 branch, which only calls throwOnFailure.
                        label = 2
                        // Runs the handler's suspending PointerInputScope.invoke() with this lambda as its continuation
                        val call: suspend PointerInputScope.() -> Unit = { handler.run { invoke() } }
                        @Suppress("UNCHECKED_CAST")
                        val continuation = this as Continuation<Unit>
                        // startCoroutineUninterceptedOrReturn runs the block on the current thread
                        // with holder as receiver. A direct result means the handler finished
                        // without suspending, and Unit is returned.
                        if (call.startCoroutineUninterceptedOrReturn(holder, continuation) === suspended) {
                            return suspended
                        }
                    }
                    1, 2 -> throwOnFailure(result)
                    else -> {
                        throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
        }
    }
}
