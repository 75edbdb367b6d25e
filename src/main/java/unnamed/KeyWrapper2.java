/*
 * Wraps one l24 key so that two wrappers are equal exactly when their keys are equal, two null
 * keys included.
 */
package unnamed;

import java.util.Objects;

public final class KeyWrapper2 implements t04 {
    public final l24 key;

    public KeyWrapper2(l24 key) {
        this.key = key;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != KeyWrapper2.class) {
            return false;
        }
        return Objects.equals(this.key, ((KeyWrapper2) obj).key);
    }

    @Override
    public final int hashCode() {
        // Hashing the one-element array gives 31 plus the key's hash, or 31 for a null key, so
        // equal wrappers always hash alike.
        return Objects.hash(new Object[]{this.key});
    }
}
