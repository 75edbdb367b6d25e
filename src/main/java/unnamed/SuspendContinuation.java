/*
 * Holds the saved locals and label of a suspended float animation. Each resume stores the result,
 * sets the label's sign bit and calls animate again with this continuation.
 */
package unnamed;

public final class SuspendContinuation extends SuspendContinuation2 {
    public float firstValue;
    public float secondValue;
    public TargetSpec spec;
    public SuspendState state;
    public Object result;
    public int label;

    public SuspendContinuation(Resumable continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return FloatAnimations.animate(null, 0.0f, 0.0f, null, null, null, this);
    }
}
