/*
 * Runtime exception that keeps a failed operation's cause, both operands, mode and op index. Its
 * message is built on demand from the items of a FailureSequence over this exception.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class OperationFailedException extends RuntimeException {
    public final Operand left;
    public final Operand right;
    public final Mode mode;
    public final int opIndex;

    public OperationFailedException(Operand left, Operand right, Mode mode, int opIndex, Exception e) {
        super(e);
        this.left = left;
        this.right = right;
        this.mode = mode;
        this.opIndex = opIndex;
    }

    @Override
    public final String getMessage() {
        // Zero items give the shared empty list and one gives a single-item list; at most 50 are
        // then joined with newlines under a header naming opIndex, whose |-marked lines go through
        // trimMargin.
        BuilderIterator it = SequenceBuilders.iterator(new FailureSequence(this, null));
        List causes;
        if (!it.hasNext()) {
            causes = EmptyItemList.INSTANCE;
        } else {
            Object first = it.next();
            if (!it.hasNext()) {
                causes = ListFactory.listOf(first);
            } else {
                ArrayList list = new ArrayList<>();
                list.add(first);
                while (it.hasNext()) {
                    list.add(it.next());
                }
                causes = list;
            }
        }
        String build = IterableOps.joinToString(IterableOps.take(50, causes), "\n", null, null, null, 62);
        return MarginText.trimMargin("\n            |Failed to execute op number " + this.opIndex + ":\n            |" + build + "\n            ");
    }
}
