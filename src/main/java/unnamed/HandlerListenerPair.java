/*
 * Pairs a Handler with the callback it serves, plus a mutable released flag that starts out false.
 */
package unnamed;

import android.os.Handler;

public final class HandlerListenerPair {
    public final Handler handler;
    public final HandlerCallback callback;
    public boolean released;

    public HandlerListenerPair(Handler handler, HandlerCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }
}
