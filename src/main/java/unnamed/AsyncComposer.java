/*
 * Decides whether a text layout job should go to a background executor read from the composer, and
 * submits it when it should. scheduleAsync checks shouldUseAsync first, and the processor count
 * behind that check is read once and kept in a static field shared by every caller.
 */
package unnamed;

import android.os.Build;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public abstract class AsyncComposer {
    /**
     * Null until the first call that passes the API and length checks. After that it holds whether
     * at least four processors were reported, so availableProcessors is read only once.
     */
    public static Boolean multiCoreCache;
    public static final um1 executorLocal = new um1(new o6((byte) 16), (byte) 1);

    public static final void scheduleAsync(final mj text, final gr6 style, final Constraints2 constraints, final List list, final boolean flag, kp0 composer) {
        z92 zComposer = (z92) composer;
        Executor executor = (Executor) zComposer.j(executorLocal);
        // A missing executor or an out-of-range length skips the submission. Each branch calls a0
        // with its own key and ends with p(false).
        if (executor == null || !shouldUseAsync(text.q.length())) {
            zComposer.a0(317137883);
            zComposer.p(false);
            return;
        }
        zComposer.a0(315439796);
        final qe3 qeLocal = (qe3) zComposer.j(lq0.n);
        final va1 density = (va1) zComposer.j(lq0.h);
        // A RejectedExecutionException from a shut-down or saturated executor is swallowed, so it
        // never escapes this call.
        try {
            executor.execute(new tx(style, qeLocal, list, text, density, constraints, flag));
        } catch (RejectedExecutionException e) {
            // Rejected tasks are ignored
        }
        zComposer.p(false);
    }

    public static final boolean shouldUseAsync(int i) {
        // Example: on API 28 with 4 cores, lengths 8 and 999 qualify, while 7 and 1000 do not.
        // Below API 28 no length qualifies.
        if (Build.VERSION.SDK_INT >= 28 && i >= 8 && i < 1000) {
            Boolean isMultiCore = multiCoreCache;
            if (isMultiCore == null) {
                isMultiCore = Boolean.valueOf(Runtime.getRuntime().availableProcessors() >= 4);
                multiCoreCache = isMultiCore;
            }
            if (isMultiCore.booleanValue()) {
                return true;
            }
        }
        return false;
    }
}
