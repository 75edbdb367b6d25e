/*
 * Coroutine that keeps a waiting thread and an EventLoopHandle and, on completion, unparks that
 * thread through LockSupport. The comparison uses Intrinsics2.areEqual on the Thread objects.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

public final class ThreadParkingTask extends CoroutineBase {
    public final Thread waiter;
    public final EventLoopHandle resultHolder;
    public ThreadParkingTask(final ExecutionContext context, final Thread mWaiter, final EventLoopHandle mResultHolder) {
        super(context, true, true);
        this.waiter = mWaiter;
        this.resultHolder = mResultHolder;
    }

    // Wakes the parked waiter when completion happens on another thread.
    @Override
    public final void afterCompletion(final Object o) {
        if (!Intrinsics2.areEqual(Thread.currentThread(), this.waiter)) {
            LockSupport.unpark(this.waiter);
        }
    }
}
