/*
 * Implements a one-argument suspend lambda as a hand-written state machine with three variants
 * chosen by case: 0 runs WorkQueue.execute, 1 invokes a WorkTask and returns its value, and 2
 * parks a PendingContinuation on a WorkWaiter. invoke creates a fresh instance bound to the given
 * continuation and runs its first step. The started flag separates that first run from a later
 * resumption, which only passes the result to throwOnFailure.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted

class PendingWorkLambda(
    val receiver: Any?,
    completion: Continuation<*>?,
    val case: Byte
) : SuspendLambda(1, completion), (Any?) -> Any? {
    // Resume point of the hand-written state machine
    var started = false

    /**
     * Each case casts receiver to the type its branch expects, so a receiver of another type fails
     * here with ClassCastException.
     */
    override fun create(completion: Continuation<*>): Continuation<Unit> = when (case) {
        0.toByte() -> PendingWorkLambda(receiver as WorkQueue, completion, 0)
        1.toByte() -> PendingWorkLambda(receiver as WorkTask, completion, 1)
        else -> PendingWorkLambda(receiver as WorkWaiter, completion, 2)
    }

    /**
     * All three branches behave alike. A fresh copy gets its own started flag, and its first
     * step's result, possibly COROUTINE_SUSPENDED, is returned.
     */
    override fun invoke(p1: Any?): Any? = when (case) {
        0.toByte() -> (create(p1 as Continuation<*>) as PendingWorkLambda).invokeSuspend(Unit)
        1.toByte() -> (create(p1 as Continuation<*>) as PendingWorkLambda).invokeSuspend(Unit)
        else -> (create(p1 as Continuation<*>) as PendingWorkLambda).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        var outcome: Any? = Unit
        var value = result
        val suspended = COROUTINE_SUSPENDED
        when (case) {
            0.toByte() -> {
                val wasStarted = started
                // On resumption, result carries the outcome of the suspended call; after
                // throwOnFailure, case 0 and case 2 return Unit.
                if (wasStarted) {
                    if (wasStarted) {
                        throwOnFailure(result)
                    } else {
                        throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    throwOnFailure(result)
                    val queue = receiver as WorkQueue
                    started = true
                    // Returning COROUTINE_SUSPENDED tells the caller to wait. Any other result
                    // from execute is dropped, and Unit is returned instead.
                    if (queue.execute(this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }

            1.toByte() -> {
                val wasStarted = started
                if (wasStarted) {
                    if (wasStarted) {
                        throwOnFailure(result)
                    } else {
                        throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        value = null
                    }
                } else {
                    throwOnFailure(result)
                    val task = receiver as WorkTask
                    started = true
                    value = task.invoke(this)
                    if (value === suspended) {
                        value = suspended
                    }
                }
                return value
            }

            else -> {
                val wasStarted = started
                if (wasStarted) {
                    if (wasStarted) {
                        throwOnFailure(result)
                    } else {
                        throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    throwOnFailure(result)
                    val workWaiter = receiver as WorkWaiter
                    started = true
                    // Suspends until the waiter resumes the stored continuation
                    val cont = PendingContinuation(1, intercepted())
                    // The continuation is prepared, the waiter's status is set to waiting, and the
                    // continuation is stored on the waiter, all before awaitResult. This lets the
                    // waiter find and resume it.
                    cont.prepare()
                    val status = workWaiter.status
                    status.waiting.value = true
                    workWaiter.continuation = cont
                    if (cont.awaitResult() === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }
}
