/*
 * Runs a two-argument block once as a suspendable step, passing it the stored receiver and itself
 * as continuation, and tracks progress in label.
 */
package unnamed;

public final class BlockCoroutine extends SuspendContinuation2 {
    public byte label;
    public final e82 block;
    public final xv0 receiver;

    public BlockCoroutine(xv0 completion, lx0 context, e82 block, xv0 receiver) {
        super(completion, context);
        this.block = block;
        this.receiver = receiver;
    }

    /**
     * At label 0 the block is invoked and label moves to 1. A resume at label 1 moves label to 2
     * and returns the resumed value. Any later resume reaches CoroutineErrors.l. On both paths
     * AppContextHolder.p receives the incoming value first.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.label;
        if (i != 0) {
            if (i == 1) {
                this.label = (byte) 2;
                AppContextHolder.p(obj);
                return obj;
            }
            CoroutineErrors.l("This coroutine had already completed");
            return null;
        }
        this.label = (byte) 1;
        AppContextHolder.p(obj);
        e82 block = this.block;
        o77.n(2, block);
        return block.invoke(this.receiver, this);
    }
}
