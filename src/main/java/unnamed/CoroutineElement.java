/*
 * Wraps an lu4 as an element found under one shared static KEY. Folding with H passes the initial
 * value and this element to the operation, while lookup, removal and combining are handed to
 * static cs0 helpers.
 */
package unnamed;

public final class CoroutineElement implements jx0 {
    public static final eq1 KEY = new eq1((byte) 19);
    public final lu4 delegate;

    public CoroutineElement(lu4 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object H(e82 operation, Object initial) {
        return operation.invoke(initial, this);
    }

    @Override
    public final lx0 O(kx0 key) {
        return cs0.O(this, key);
    }

    @Override
    public final kx0 getKey() {
        return KEY;
    }

    @Override
    public final lx0 c0(lx0 context) {
        return cs0.Q(this, context);
    }

    @Override
    public final jx0 f0(kx0 key) {
        return cs0.I(this, key);
    }
}
