/*
 * Continuation that stores the value it is resumed with and re-enters the collector's emit,
 * passing itself so emit can pick up its saved state.
 */
package unnamed;

public final class EmitContinuation extends SuspendContinuation2 {
    public final ValueCollector collector;
    public Object result;
    public int state;

    public EmitContinuation(ValueCollector valueCollector, ContinuationHandle continuation) {
        super(continuation);
        this.collector = valueCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the continuation as resumed
        this.state |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
