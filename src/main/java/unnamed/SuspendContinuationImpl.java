/*
 * Keeps the label, result and scope that Intrinsics2.runSuspending reads when it is resumed
 * through invokeSuspend.
 */
package unnamed;

// Continuation state for Intrinsics2.runSuspending.
public final class SuspendContinuationImpl extends SuspendContinuation2 {
    public int label;
    public Object result;
    public CoroutineScope scope;

    public SuspendContinuationImpl(final ResultContinuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets the top bit and leaves the lower bits of label unchanged.
        this.label |= 0x80000000;
        return Intrinsics2.runSuspending(null, this);
    }
}
