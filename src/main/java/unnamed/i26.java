/*
 * Disposable handle for one slot of an owner's buffer, remembering the index q it was stored at.
 */
package unnamed;

import java.util.Objects;

public final class i26 implements eh1 {
    public final k26 p;
    public final long q;
    public final Object r;
    public final ka0 s;

    public i26(k26 p, long q, Object r, ka0 s) {
        this.p = p;
        this.q = q;
        this.r = r;
        this.s = s;
    }

    @Override
    public final void dispose() {
        k26 owner = this.p;
        synchronized (owner) {
            // Under the owner's lock, it acts only when q is not below owner.n() and the slot q
            // masks to still holds this handle; with length 8, q 13 maps to slot 5, so the length
            // must be a power of two.
            if (this.q >= owner.n()) {
                Object[] buffer = owner.w;
                Objects.requireNonNull(buffer);
                if (buffer[((int) this.q) & (buffer.length - 1)] == this) {
                    qy2.J(buffer, this.q, qy2.l);
                    owner.i();
                }
            }
        }
    }
}
