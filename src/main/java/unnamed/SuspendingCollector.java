/*
 * Resumption object for owner.collect: resuming it stores the result, sets the sign bit of label
 * and calls collect(null, this) again, returning whatever collect returns.
 */
package unnamed;

import java.io.Serializable;

public final class SuspendingCollector extends SuspendContinuation2 {
    public final SuspendingCollectorHost owner;
    public Serializable serialized;
    public int label;
    public Object result;
    public int index;
    public Collector collector;

    public SuspendingCollector(SuspendingCollectorHost owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.collect(null, this);
    }
}
