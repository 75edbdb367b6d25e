/*
 * Wraps a KeyValue so that equality and hashing follow the wrapped key.
 */
package unnamed;

public final class KeyWrapper implements KeyLike {
    public final KeyValue key;

    public KeyWrapper(KeyValue key) {
        this.key = key;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof KeyWrapper)) {
            return false;
        }
        return this.key.equals(((KeyWrapper) obj).key);
    }

    @Override
    public final int hashCode() {
        // Scaling the key's hash by 31 keeps equal keys hashing equally, which matches equals.
        return this.key.hashCode() * 31;
    }
}
