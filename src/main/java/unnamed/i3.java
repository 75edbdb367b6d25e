/*
 * Applies a function to another future's value once it completes, then completes itself with the
 * result. The static factory stores the input and function and registers this object to run when
 * the input finishes. run reads the input's outcome, applies the function and records the value or
 * failure, clearing both fields so a repeated run returns at once.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public final class i3 extends z22 implements Runnable {
    public vo3 w;
    public Object x;

    public static i3 o(vo3 input, m82 function, Executor executor) {
        i3 transformFuture = new i3();
        Objects.requireNonNull(input);
        transformFuture.w = input;
        transformFuture.x = function;
        Objects.requireNonNull(executor);
        // Any executor other than dg1.INSTANCE is wrapped in a t84 tied to this future.
        if (executor != dg1.INSTANCE) {
            executor = new t84(executor, transformFuture, (byte) 0);
        }
        input.b(transformFuture, executor);
        return transformFuture;
    }

    @Override
    public final void c() {
        boolean interrupt;
        vo3 input = this.w;
        interrupt = false;
        // Cancels the input only when it is still held and the state p is a q0, whose flag a
        // decides whether the input is interrupted; both fields are cleared either way.
        if (input != null & this.p instanceof q0) {
            Object state = this.p;
            if (state instanceof q0 && ((q0) state).a) {
                interrupt = true;
            }
            Future future = input;
            future.cancel(interrupt);
        }
        this.w = null;
        this.x = null;
    }

    @Override
    public final String i() {
        vo3 input = this.w;
        Object function = this.x;
        String superString = super.i();
        StringBuilder sb = new StringBuilder("");
        if (input != null) {
            sb.append("inputFuture=[");
            sb.append(input);
            sb.append("], ");
        }
        if (function != null) {
            sb.append("function=[");
            sb.append(function);
            sb.append("]");
            return sb.toString();
        } else if (superString != null) {
            sb.append(superString);
            return sb.toString();
        } else {
            return null;
        }
    }

    @Override
    public final void run() {
        vo3 input = this.w;
        Object function = this.x;
        // Returns at once if the state is already a q0 or either field was cleared by an earlier
        // run or c().
        if (p instanceof q0 | input == null | function == null) {
            return;
        }
        // Clearing the input before reading it means a second run finds it null and returns.
        this.w = null;
        if (input.isCancelled()) {
            // A cancelled input is handed to m instead of being read.
            m(input);
            return;
        }
        Object result;
        try {
            result = bq7.u(input);
        } catch (CancellationException e) {
            cancel(false);
            return;
        } catch (ExecutionException e) {
            l(e.getCause());
            return;
        } catch (Exception e) {
            l(e);
            return;
        } catch (Error e) {
            l(e);
            return;
        }
        Object transformed;
        try {
            transformed = ((m82) function).apply(result);
        } catch (Throwable th) {
            try {
                // An interruption from the function restores the thread's interrupt flag before
                // the failure is recorded; x is cleared even if l throws.
                if (th instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                l(th);
            } finally {
                this.x = null;
            }
            return;
        }
        this.x = null;
        // x is cleared before k, so no function reference remains once the result is recorded.
        k(transformed);
    }
}
