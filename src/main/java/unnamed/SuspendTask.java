/*
 * Runs one of two suspendable bodies chosen by `kind`, sharing `target` and `index`. `invoke`
 * builds a fresh copy through `create` and runs its `invokeSuspend` at once. Kind 0 moves an hh3's
 * position record to (index, 0), then notifies its optional listener. Any other kind reads from an
 * md5's source into its buffer until at least `index` bytes are buffered or the source ends, and
 * closes the source at end. Thrown failures propagate through `sneakyThrow`.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class SuspendTask extends vi6 implements e82 {
    public final int index;
    public final Object target;
    public final byte kind;

    public SuspendTask(Object target, int index, xv0 continuation, byte kind) {
        super(2, continuation);
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final xv0 create(Object obj, xv0 continuation) {
        // `obj` is ignored; the copy keeps target, index and kind but takes the new continuation,
        // and the cast requires an hh3 target for kind 0 and an md5 target otherwise.
        switch (this.kind) {
            case 0:
                SuspendTask task = new SuspendTask((hh3) this.target, this.index, continuation, (byte) 0);
                return task;
            default:
                SuspendTask readTask = new SuspendTask((md5) this.target, this.index, continuation, (byte) 1);
                return readTask;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ((SuspendTask) create((mt5) obj, (xv0) obj2)).invokeSuspend(pa7.a);
                return pa7.a;
            default:
                ((SuspendTask) create((ux0) obj, (xv0) obj2)).invokeSuspend(pa7.a);
                return pa7.a;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            pa7 unit = pa7.a;
            switch (this.kind) {
                case 0:
                    rj4.p(obj);
                    int targetIndex = this.index;
                    hh3 state = (hh3) this.target;
                    ah3 position = state.d;
                    // The tracker is reset only when the position changes: from (5, 0) to index 5
                    // it is kept, while from (5, 12) or (4, 0) it is reset.
                    if (position.b.g() != targetIndex || position.c.g() != 0) {
                        xi3 tracker = state.m;
                        tracker.d();
                        tracker.b = null;
                    }
                    // Runs whether or not the tracker was reset, so the offset always ends at 0
                    // and `e` is cleared.
                    position.a(targetIndex, 0);
                    position.e = null;
                    if3 listener = state.j;
                    if (listener != null) {
                        listener.k();
                    }
                    return unit;
                default:
                    md5 reader = (md5) this.target;
                    gv2 source = reader.b;
                    c30 buffer = reader.d;
                    rj4.p(obj);
                    // For this kind, `index` is the minimum number of buffered bytes wanted.
                    int minimumSize = this.index;
                    // Starting at 0 lets the loop run whenever the buffer is short; for example,
                    // with a minimum of 8 and 3 buffered bytes, reads repeat until `r` reaches 8
                    // or a read yields -1.
                    long read = 0;
                    // Pull from the source until the buffer holds enough bytes or the source is exhausted.
                    while (buffer.r < minimumSize && read >= 0) {
                        try {
                            // Lets the checked exceptions below be caught although the read call does not declare them.
                            if (false) {
                                throw (EOFException) null;
                            }
                            read = source.z(buffer, Long.MAX_VALUE);
                        } catch (EOFException eof) {
                            // EOFException ends the loop exactly as a -1 return does.
                            read = -1;
                        } catch (IOException ioException) {
                            // A failure already recorded by the reader is thrown in place of the
                            // IOException.
                            Throwable failure = reader.c();
                            if (failure == null) {
                                throw ioException;
                            }
                            throw failure;
                        }
                    }
                    // Runs only when the source ended: the source is closed, `reader.e` is
                    // signalled, and a recorded failure is rethrown; otherwise `reader.c` becomes
                    // rk1.b. A buffer filled before the end leaves the source open.
                    if (read == -1) {
                        source.close();
                        reader.e.p0();
                        Throwable failure = reader.c();
                        if (failure != null) {
                            throw failure;
                        }
                        reader.c = rk1.b;
                    }
                    return unit;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
