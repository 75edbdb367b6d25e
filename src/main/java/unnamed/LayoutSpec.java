/*
 * Supplies layout sizes, with defaults for the maximum size, a packed 48 by 48 minimum, spacing
 * and weight; implementers provide the primary size, secondary size and threshold.
 */
package unnamed;

public interface LayoutSpec {
    default float getMaxSize() {
        return Float.MAX_VALUE;
    }

    default long getMinSize() {
        return SizePacking.of(48.0F, 48.0F);
    }

    default float getSpacing() {
        return 2;
    }

    default float getWeight() {
        return 16.0F;
    }

    long getPrimarySize();

    long getSecondarySize();

    float getThreshold();
}
