/*
 * Returns how far an item must move to fit inside the container: zero if it already fits or spans
 * both edges, otherwise whichever of offset and overflow has the smaller magnitude.
 */
package unnamed;

/**
 * Calculates the scroll delta.
 */
public interface ScrollDeltaCalculator {

    final SpecHolder holder = SpecHolder.instance;

    public default float clampScrollDelta(float offset, float size, float containerSize) {
        holder.getClass();
        float end = size + offset;
        if (offset >= 0f && end <= containerSize || offset < 0f && end > containerSize) {
            return 0.0f;
        }
        float absOffset = Math.abs(offset);
        float overflow = end - containerSize;
        // For example, offset 80, size 50 and container 100 give an overflow of 30, which is
        // smaller than 80, so 30 is returned.
        if (absOffset < Math.abs(overflow)) {
            return offset;
        }
        return overflow;
    }
}
