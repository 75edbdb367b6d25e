/*
 * A continuation that, on resumption, stores the result, sets the sign bit of label for the called
 * function to test, and calls function.execute again with itself.
 */
package unnamed;

public final class SuspendingContinuation extends SuspendContinuation2 {
    public final SuspendAction function;
    public Object result;
    public int label;

    public SuspendingContinuation(SuspendAction function, SuspendContinuation2 completion) {
        super(completion);
        this.function = function;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return function.execute(null, null, this);
    }
}
