/*
 * Continuation that resumes FlowKt.collect: invokeSuspend saves the result and sets the label's
 * sign bit, then calls collect again with this continuation.
 */
package unnamed;

public final class InvokeSuspendContinuation extends SuspendContinuation2 {
    public Object result;
    public int label;
    public FlowStepper stepper;
    public ChannelScope scope;

    public InvokeSuspendContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return FlowKt.collect(null, null, this);
    }
}
