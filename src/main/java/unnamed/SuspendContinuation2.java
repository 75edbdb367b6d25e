/*
 * Continuation base that holds its execution context and lazily builds, caches and later releases
 * a dispatched form of itself. intercepted wraps this in a DispatchedWrapper when the context has
 * an interceptor, and otherwise returns this. releaseIntercepted tears that wrapper down and
 * leaves a released sentinel in the cache.
 */
package unnamed;

import java.util.Objects;

import sun.misc.Unsafe;

/**
 * Continuation base that keeps its context and caches its dispatched form.
 */
public abstract class SuspendContinuation2 extends BaseContinuation {
    private final ExecutionContext _context;

    public SuspendContinuation2(ContinuationHandle completion) {
        // The context comes from completion; a null completion leaves it null, which getContext
        // then rejects through requireNonNull.
        this(completion, completion != null ? completion.getContext() : null);
    }

    public SuspendContinuation2(ContinuationHandle completion, ExecutionContext context) {
        super(completion);
        this._context = context;
    }

    @Override
    public ExecutionContext getContext() {
        ExecutionContext context = this._context;
        Objects.requireNonNull(context);
        return context;
    }

    private transient ContinuationHandle<Object> intercepted;

    /**
     * Built on the first call and cached; later calls return the cached value, which is
     * Sentinels.RELEASED after releaseIntercepted has run.
     */
    public final ContinuationHandle<Object> intercepted() {
        ContinuationHandle<Object> intercepted = this.intercepted;
        if (intercepted == null) {
            TaskDispatcher dispatcher = (TaskDispatcher) this.getContext().get(InterceptorKeys.INTERCEPTOR);
            ContinuationHandle continuation;
            if (dispatcher != null) {
                continuation = new DispatchedWrapper(dispatcher, this);
            } else {
                continuation = this;
            }

            this.intercepted = continuation;
            return continuation;
        }

        return intercepted;
    }

    @Override
    public void releaseIntercepted() {
        ContinuationHandle<Object> intercepted = this.intercepted;
        // Only a wrapper needs teardown; when nothing was built or the cached value is this, only
        // the sentinel is stored.
        if (intercepted != null && intercepted != this) {
            ContextElement element = this.getContext().get(InterceptorKeys.INTERCEPTOR);
            Objects.requireNonNull(element);
            TaskDispatcher dispatcher = (TaskDispatcher) element;
            DispatchedWrapper wrapper = (DispatchedWrapper) intercepted;
            Unsafe unsafe;
            long offset;
            // Spin while the wrapper's state holds the claimed marker
            do {
                unsafe = UnsafeAccess.UNSAFE;
                offset = DispatchedWrapper.STATE_OFFSET;
            } while (unsafe.getObjectVolatile(wrapper, offset) == Symbols.REUSABLE_CLAIMED);
            // Once the spin ends, the state is read again, and a CancellableStep found there is
            // detached.
            Object state = unsafe.getObjectVolatile(wrapper, offset);
            CancellableStep cancellable;
            if (state instanceof CancellableStep) {
                cancellable = (CancellableStep) state;
            } else {
                cancellable = null;
            }
            if (cancellable != null) {
                cancellable.detach();
            }
        }

        this.intercepted = Sentinels.RELEASED;
    }
}
