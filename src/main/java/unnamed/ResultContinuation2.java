/*
 * Continuation whose fields hold a suspended call's state across resumption. On resume it records
 * the result, sets the sign bit of resultLabel while keeping its lower bits, and re-enters the
 * owner with this continuation.
 */
package unnamed;

import java.io.Serializable;

public final class ResultContinuation2 extends SuspendContinuation2 {
    public boolean flag;
    public Object spilledObject;
    public BooleanBox box;
    public Serializable serializable;
    public int counter;
    public Object result;
    public int resultLabel;
    public final ContinuationOwner owner;

    public ResultContinuation2(ContinuationOwner continuationOwner, SuspendContinuation2 suspendContinuation2) {
        super(suspendContinuation2);
        this.owner = continuationOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultLabel |= Integer.MIN_VALUE;
        return this.owner.resumeWith(false, this);
    }
}
