/*
 * Forwards two calls to one callback: M0 hands it the f0 handler built around this holder, N0
 * hands it null.
 */
package unnamed;

public final class CallbackHolder extends e84 {
    public tg callback;
    public final f0 handler;

    public CallbackHolder(tg callback) {
        this.callback = callback;
        this.handler = new f0(this, (byte) 15);
    }

    @Override
    public final void M0() {
        this.callback.invoke(this.handler);
    }

    @Override
    public final void N0() {
        this.callback.invoke(null);
    }
}
