/*
 * A SimplePool with capacity 12 whose acquire and release each lock on a private object, so calls
 * from different threads do not interleave inside the pool's bookkeeping.
 */
package unnamed;

import androidx.core.util.Pools.SimplePool;

public final class ThreadSafePool extends SimplePool
{
    public final Object lock;

    public ThreadSafePool() {
        super(12);
        this.lock = new Object();
    }

    @Override
    public final Object acquire() {
        final Object lock = this.lock;
        Object instance;
        synchronized (lock) {
            instance = super.acquire();
            return instance;
        }
    }

    @Override
    public final boolean release(final Object instance) {
        synchronized (this.lock) {
            return super.release(instance);
        }
    }
}
