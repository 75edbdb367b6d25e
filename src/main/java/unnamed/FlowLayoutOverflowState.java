/*
 * Overflow settings with fixed content: any two instances are equal, hashCode is one constant, and
 * toString reports Clip with both minimums at zero.
 */
package unnamed;

public final class FlowLayoutOverflowState {
    /**
     * Converts the packed constraints to a main-axis limit. Then, for each non-null mapper, it
     * asks for the previous index at that maximum and packs it with its target index into an
     * ItemSpan.
     */
    public final void measureOverflow(SeekMapper crossAxisAvailable, SeekMapper overflowItems, long transformers) {
        long mainAxisAvailable = HazeRenderScopes.convert(transformers, Orientation.Horizontal);

        if (crossAxisAvailable != null) {
            int lineEnd = crossAxisAvailable.getPreviousIndex(Constraints.maxOf(mainAxisAvailable));
            long pair = ItemSpan.pack(lineEnd, crossAxisAvailable.getTargetIndex(lineEnd));
            new ItemSpan(pair);
        }

        if (overflowItems != null) {
            int overflowLineEnd = overflowItems.getPreviousIndex(Constraints.maxOf(mainAxisAvailable));
            long overflowPair = ItemSpan.pack(overflowLineEnd, overflowItems.getTargetIndex(overflowLineEnd));
            new ItemSpan(overflowPair);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FlowLayoutOverflowState)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The result is the same for every instance, which matches equals treating all instances
        // as equal.
        int result = StringJoinKt.combine(0, OverflowMode.Clip.hashCode() * 31, 31);
        return Integer.hashCode(0) + result;
    }

    @Override
    public String toString() {
        return "FlowLayoutOverflowState(type=" + OverflowMode.Clip + ", minLinesToShowCollapse=" + 0 + ", minCrossAxisSizeToShowCollapse=" + 0 + ")";
    }
}
