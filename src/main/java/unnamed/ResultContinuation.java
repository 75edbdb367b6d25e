/*
 * Holds a suspended call's flow, collector, result and label; resuming stores the result, sets
 * label's sign bit, and re-enters nv.u.
 */
package unnamed;

public final class ResultContinuation extends yv0 {
    public eh5 flow;
    public vd collector;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return nv.u(null, this);
    }

    public ResultContinuation(xv0 completion) {
        super(completion);
    }
}
