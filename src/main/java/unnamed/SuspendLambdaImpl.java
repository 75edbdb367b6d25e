/*
 * Continuation frame for a suspending emit call. Resuming stores the result, sets the label's sign
 * bit, and re-enters AppUtils.emitValue with this frame, reporting suspension.
 */
package unnamed;

public final class SuspendLambdaImpl extends ContinuationImpl {
    public int label;
    public Object previous;
    public Object result;

    public SuspendLambdaImpl(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        AppUtils.emitValue(null, null, null, this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
