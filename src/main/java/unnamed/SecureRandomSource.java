/*
 * Adapts a SecureRandom to ty0 by delegating each draw to it.
 */
package unnamed;

import java.security.SecureRandom;

public final class SecureRandomSource extends ty0 {
    public final SecureRandom random;

    public SecureRandomSource(SecureRandom secureRandom) {
        this.random = secureRandom;
    }

    /**
     * Returns a value in [0, bound). bound must be positive, or SecureRandom throws
     * IllegalArgumentException.
     */
    @Override
    public final int nextInt(int bound) {
        return this.random.nextInt(bound);
    }

    @Override
    public final long nextLong() {
        return this.random.nextLong();
    }
}
