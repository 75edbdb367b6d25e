/*
 * Measures and places children in rows that wrap, with width as the main axis and height as the
 * cross axis. measureMainAxis walks the measurables in order, asks a LineMeasurer after each item
 * whether the line or the whole layout ends, and sums line heights plus cross spacing. measure
 * builds a layout block that positions items, and arrange delegates main-axis positions to the
 * horizontal arrangement. equals, hashCode and toString treat horizontal orientation and unlimited
 * items per line and line count as fixed values.
 */
package unnamed;

import java.util.List;

public final class FlowMeasurePolicy implements FlowLinePolicy {

    /**
     * Both spacings are floats and equals compares them through FloatUtils.equal rather than ==.
     */
    public final float crossAxisArrangementSpacing;
    public final CrossAxisAlignment crossAxisAlignment;
    public final HorizontalArrangement horizontalArrangement;
    public final FlowOverflow overflow;

    public final float mainAxisSpacing;
    public final VerticalArrangement verticalArrangement;

    public FlowMeasurePolicy(HorizontalArrangement horizontalArrangement, VerticalArrangement verticalArrangement, float mainAxisSpacing, CrossAxisAlignment crossAxisAlignment, float crossAxisArrangementSpacing, FlowOverflow overflow) {
        this.horizontalArrangement = horizontalArrangement;
        this.verticalArrangement = verticalArrangement;
        this.mainAxisSpacing = mainAxisSpacing;
        this.crossAxisAlignment = crossAxisAlignment;
        this.crossAxisArrangementSpacing = crossAxisArrangementSpacing;
        this.overflow = overflow;
    }

    /**
     * Returns the total cross-axis size of all completed lines. Each item's cross size comes from
     * getTargetIndex on maxMainAxisSize and its main size from getPreviousIndex on that cross
     * size. An empty list, or a first item that ends the layout, leaves the starting pair
     * untouched.
     */
    public static int measureMainAxis(List measurables, int maxMainAxisSize, int mainAxisSpacing, int crossAxisSpacing, FlowOverflow overflowState) {

        // Packs the total cross axis size (high bits) and the last measured index.
        long startLineIndexAndCrossAxisSize = PackedIntPair.of(0, 0);

        if (!measurables.isEmpty()) {

            // Lines may use up to maxMainAxisSize on the main axis while the cross axis is left at
            // Integer.MAX_VALUE.
            long lineConstraints = ConstraintUtils.of(0, maxMainAxisSize, 0, Integer.MAX_VALUE);

            LineMeasurer measurer = new LineMeasurer(overflowState, lineConstraints, mainAxisSpacing, crossAxisSpacing);

            SeekMapper seekMapper = (SeekMapper) ListHelpers.getOrNull(0, measurables);

            // When the first entry comes back null, both sizes are 0 and no arrangement info is
            // passed to measureLine.
            int itemCrossAxisSize = seekMapper != null ? seekMapper.getTargetIndex(maxMainAxisSize) : 0;
            int itemMainAxisSize = seekMapper != null ? seekMapper.getPreviousIndex(itemCrossAxisSize) : 0;

            // Tells measureLine whether another item follows the first one.
            boolean hasNext = measurables.size() > 1;

            long constraints = PackedIntPair.of(maxMainAxisSize, Integer.MAX_VALUE);
            PackedIntPair startArrangementInfo = seekMapper != null ? new PackedIntPair(PackedIntPair.of(itemMainAxisSize, itemCrossAxisSize)) : null;

            int totalCrossAxisSize = 0;

            // Lay out line by line unless the first item already ends the layout.
            LineResult fastPathResult = measurer.measureLine(
                    hasNext,
                    0,
                    constraints,
                    startArrangementInfo,
                    0,
                    0,
                    0,
                    false, false
            );

            if (fastPathResult.endsLayout) {

                // getClass only throws if overflowState is null; no size is added in this branch.
                overflowState.getClass();

            } else {

                int endIndex = measurables.size();
                int remainingMainAxisSize = maxMainAxisSize;
                int currentLine = 0;
                int lineCrossAxisSize = 0;
                int index = 0;
                int lastIndex = 0;
                int startIndex = 0;

                while (index < endIndex) {

                    // Charges the current item's main size; for every item after the first, that
                    // size already includes mainAxisSpacing.
                    remainingMainAxisSize -= itemMainAxisSize;
                    int nextIndex = index + 1;
                    lineCrossAxisSize = Math.max(lineCrossAxisSize, itemCrossAxisSize);

                    seekMapper = (SeekMapper) ListHelpers.getOrNull(nextIndex, measurables);
                    itemCrossAxisSize = seekMapper != null ? seekMapper.getTargetIndex(maxMainAxisSize) : 0;
                    itemMainAxisSize = seekMapper != null ? seekMapper.getPreviousIndex(itemCrossAxisSize) + mainAxisSpacing : 0;

                    // Evaluated before index advances, so it asks whether an item exists after the
                    // upcoming one.
                    hasNext = index + 2 < measurables.size();
                    index = nextIndex;

                    // Counts the items already on the current line, from startIndex up to but not
                    // including the upcoming item.
                    int elements = index - startIndex;

                    constraints = PackedIntPair.of(remainingMainAxisSize, Integer.MAX_VALUE);
                    startArrangementInfo = seekMapper != null ? new PackedIntPair(PackedIntPair.of(itemMainAxisSize, itemCrossAxisSize)) : null;

                    LineResult result = measurer.measureLine(
                            hasNext,
                            elements,
                            constraints,
                            startArrangementInfo,
                            currentLine,
                            totalCrossAxisSize,
                            lineCrossAxisSize,
                            false, false
                    );

                    if (result.endsLine) {

                        // Adds the finished line's tallest item plus cross spacing; for lines of
                        // height 20 and 30 with spacing 5 the total goes 25, then 60.
                        totalCrossAxisSize = lineCrossAxisSize + crossAxisSpacing + totalCrossAxisSize;

                        measurer.placeLine(
                                result,
                                seekMapper != null,
                                currentLine,
                                totalCrossAxisSize,
                                remainingMainAxisSize,
                                elements
                        );

                        // the next item starts a line, so it carries no leading spacing
                        itemMainAxisSize -= mainAxisSpacing;
                        currentLine++;

                        // When layout ends, lastIndex records where measuring stopped and the loop
                        // exits without resetting the line.
                        if (result.endsLayout) {
                            lastIndex = index;
                            break;
                        }

                        // start a new line
                        remainingMainAxisSize = maxMainAxisSize;
                        startIndex = index;
                        lineCrossAxisSize = 0;
                    }

                    lastIndex = index;
                }

                // Removes the spacing added after the last line, so the 60 from the example
                // becomes 55; lastIndex goes into the low half.
                startLineIndexAndCrossAxisSize = PackedIntPair.of(totalCrossAxisSize - crossAxisSpacing, lastIndex);
            }

        }

        // Only the high half is returned, so callers receive the cross-axis size and the last
        // index is dropped.
        return (int) (startLineIndexAndCrossAxisSize >> 32);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;

        if (!(other instanceof FlowMeasurePolicy)) return false;

        // The leading true stands for the fixed horizontal flag; overflow is compared through
        // Intrinsics2.areEqual.
        return true
                && horizontalArrangement.equals(((FlowMeasurePolicy) other).horizontalArrangement)
                && verticalArrangement.equals(((FlowMeasurePolicy) other).verticalArrangement)
                && FloatUtils.equal(mainAxisSpacing, ((FlowMeasurePolicy) other).mainAxisSpacing)
                && crossAxisAlignment.equals(((FlowMeasurePolicy) other).crossAxisAlignment)
                && FloatUtils.equal(crossAxisArrangementSpacing, ((FlowMeasurePolicy) other).crossAxisArrangementSpacing)
                && Intrinsics2.areEqual(overflow, ((FlowMeasurePolicy) other).overflow);
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode(true) and the two Integer.MAX_VALUE terms mix in the fixed values
        // toString reports as isHorizontal, maxItemsInMainAxis and maxLines, each step scaled by
        // 31.
        int result = Boolean.hashCode(true) * 31;
        result = (this.horizontalArrangement.hashCode() + result) * 31;
        result = (this.verticalArrangement.hashCode() + result) * 31;
        result = StringJoinKt.combineFloat(this.mainAxisSpacing, result, 31);
        // Only the alignment held by crossAxisAlignment feeds the hash.
        result = (this.crossAxisAlignment.alignment.hashCode() + result) * 31;
        result = StringJoinKt.combineInt(
                Integer.MAX_VALUE,
                StringJoinKt.combineInt(
                        Integer.MAX_VALUE,
                        StringJoinKt.combineFloat(this.crossAxisArrangementSpacing, result, 31),
                        31
                ),
                31
        );
        return overflow.hashCode() + result;
    }

    @Override
    public final int mainAxisSize(LayoutItem place) {
        // Width is the main axis, so items flow in rows.
        return place.getWidth();
    }

    @Override
    public final int crossAxisSize(LayoutItem place) {
        // Height is the cross axis, so line heights add up down the layout.
        return place.getHeight();
    }

    @Override
    public final long createConstraints(int mainAxisMin, int crossAxisMax, int mainAxisSpacing, boolean isLast) {
        Direction direction = DirectionHolder.direction;

        // The last item gets the bounded variant built from the same four values; every other item
        // gets ConstraintUtils.of.
        return !isLast
                ? ConstraintUtils.of(mainAxisMin, crossAxisMax, 0, mainAxisSpacing)
                : ConstraintsBounded.ofBounded(mainAxisMin, crossAxisMax, 0, mainAxisSpacing);
    }

    @Override
    public final MeasureResult measure(LayoutItem[] places, MeasureScope MeasureScope, int[] ints, int mainAxisSize, int crossAxisSize, int[] outPositions, int z, int y, int x) {
        // The block captures output positions, items, this policy and a fixed Ltr direction, and
        // layout sizes the result mainAxisSize by crossAxisSize.
        TrackRenderLambda layoutBlock = new TrackRenderLambda(outPositions, z, y, x, places, this, crossAxisSize, LayoutDirection.Ltr, ints);
        return MeasureScope.layout(mainAxisSize, crossAxisSize, LayoutDefaults.DEFAULT, layoutBlock);
    }

    @Override
    public final void arrange(int totalSize, int[] sizes, int[] outPositions, MeasureScope MeasureScope) {
        // Positions are written into outPositions by horizontalArrangement, using the scope's own
        // layout direction.
        horizontalArrangement.arrange(MeasureScope, totalSize, sizes, MeasureScope.getLayoutDirection(), outPositions);
    }

    @Override
    public final String toString() {
        // Orientation, maxItemsInMainAxis and maxLines print as fixed values, and both spacings go
        // through FloatUtils.toText.
        return "FlowMeasurePolicy(isHorizontal=" + true + ", horizontalArrangement=" + horizontalArrangement + ", verticalArrangement=" + verticalArrangement + ", mainAxisSpacing=" + FloatUtils.toText(mainAxisSpacing) + ", crossAxisAlignment=" + crossAxisAlignment + ", crossAxisArrangementSpacing=" + FloatUtils.toText(crossAxisArrangementSpacing) + ", maxItemsInMainAxis=" + Integer.MAX_VALUE + ", maxLines=" + Integer.MAX_VALUE + ", overflow=" + overflow + ")";
    }

}
