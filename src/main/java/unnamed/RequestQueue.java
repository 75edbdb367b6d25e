/*
 * Keeps suspended requests in a vector that starts with 16 slots and settles them in bulk:
 * cancelAll cancels each with one shared cause and expects the vector to be empty afterwards,
 * while resumeAll resumes each with Unit in order and then clears it.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class RequestQueue {
    public final MutableVector requests;

    public RequestQueue(byte b) {
        // Byte 1 sizes the vector for PendingFrame entries; every other value uses PendingRequest.
        switch (b) {
            case 1:
                this.requests = new MutableVector(new PendingFrame[16]);
                return;
            default:
                this.requests = new MutableVector(new PendingRequest[16]);
                return;
        }
    }

    public final void cancelAll(CancellationException cause) {
        MutableVector mutableVector = this.requests;
        int count = mutableVector.size;
        // Continuations are copied out first, so cancellations, which must leave the vector empty,
        // don't change it while it is being read.
        CancellableTask[] tasks = new CancellableTask[count];
        for (int index = 0; index < count; index++) {
            tasks[index] = ((PendingRequest) mutableVector.content[index]).continuation;
        }
        for (int index = 0; index < count; index++) {
            tasks[index].cancel(cause);
        }
        if (mutableVector.size != 0) {
            StateChecks.fail("uncancelled requests present");
        }
    }

    public final void resumeAll() {
        MutableVector mutableVector = this.requests;
        int count = mutableVector.size;
        IndexRange range = Ranges.until(0, count);
        int index = range.first;
        int last = range.last;
        // With no requests the range is empty, so only clear runs.
        if (last >= index) {
            while (true) {
                ((PendingRequest) mutableVector.content[index]).continuation.resumeWith(Unit.INSTANCE);
                if (index != last) {
                    index++;
                } else {
                    break;
                }
            }
        }
        mutableVector.clear();
    }
}
