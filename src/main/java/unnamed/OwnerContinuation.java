/*
 * Suspension frame for SuspendOwner.process: it stores the resume result and calls process again
 * with itself as the continuation.
 */
package unnamed;

public final class OwnerContinuation extends ContinuationBase {
	public PendingScope L$0;
	public PendingState L$1;
	public Object result;
	public int label;
	public final SuspendOwner owner;

	public OwnerContinuation(SuspendOwner owner, ContinuationHandle continuation) {
		super(continuation);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		result = obj;
		// Sets the sign bit of label while keeping its lower bits unchanged.
		label |= Integer.MIN_VALUE;
		return owner.process(null, this);
	}
}
