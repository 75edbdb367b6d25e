package unnamed;

/* Continuation for a suspended collect call. */
public final class FlowCollectContinuation extends ContinuationImpl {

    public final SuspendingCollectorHost flow;
    public int index;
    public Collector upstream;
    public Object result;
    /**
     * index, upstream and result keep collect's state across a suspension. label records where to
     * resume.
     */
    public int label;

    public FlowCollectContinuation(SuspendingCollectorHost flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks the continuation as resumed
        label |= 0x80000000;
        // Hands this continuation back so collect picks up from the stored label.
        return flow.collect(null, this);
    }
}
