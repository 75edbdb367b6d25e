/*
 * Resumption object for owner.await: resuming it records the result and calls await again, passing
 * itself back in.
 */
package unnamed;

/**
 * Continuation for the suspending call on a {@link ContinuationOwner}.
 */
public final class SuspendingCallback extends SuspendContinuation2 {
    public final ContinuationOwner owner;
    public int label;
    public Object result;
    public boolean completed;
    public ContinuationState continuationState;

    public SuspendingCallback(ContinuationOwner owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit before re-entering await, e.g. label 2 becomes Integer.MIN_VALUE | 2.
        this.label |= Integer.MIN_VALUE;
        return owner.await(false, this);
    }
}
