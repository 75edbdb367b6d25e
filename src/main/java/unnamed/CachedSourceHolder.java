/*
 * Passes a continuation and execution context unchanged to SuspendContinuation2 and adds nothing
 * else.
 */
package unnamed;

public final class CachedSourceHolder extends SuspendContinuation2 {
    
    public CachedSourceHolder(final ContinuationHandle continuation, final ExecutionContext context) {
        super(continuation, context);
    }
}
