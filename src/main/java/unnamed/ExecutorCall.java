/*
 * Wraps another ApiCall: cancel, isExecuted and timeout go straight to the delegate, while enqueue
 * hands the delegate a wrapper holding this call and the caller's callback.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorCall implements ApiCall {
    public final Executor callbackExecutor;
    public final ApiCall delegate;

    public ExecutorCall(Executor callbackExecutor, ApiCall delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
    }

    @Override
    public void cancel() {
        this.delegate.cancel();
    }

    @Override
    public ApiCall clone() {
        // The copy clones the delegate but keeps the same callback executor.
        return new ExecutorCall(this.callbackExecutor, this.delegate.clone());
    }

    @Override
    public void enqueue(ApiCallback callback) {
        GsonRequestConverter wrapper = new GsonRequestConverter();
        // The wrapper refers back to this call, not to the delegate.
        wrapper.call = this;
        wrapper.callback = callback;
        this.delegate.enqueue(wrapper);
    }

    @Override
    public boolean isExecuted() {
        return this.delegate.isExecuted();
    }

    @Override
    public CallTimeout timeout() {
        return this.delegate.timeout();
    }
}
