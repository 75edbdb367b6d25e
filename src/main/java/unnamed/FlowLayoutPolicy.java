/*
 * Measures and sizes a layout in one of ten ways chosen by the kind byte. The static instances
 * cover kinds 0 to 8, and any other kind falls to a flowing row layout. Kinds that measure
 * children call getSeekPoints with the incoming constraints on each list element, keep the
 * resulting placeables and report a size derived from them. The other kinds ignore the children
 * and take the minimum or maximum constraints. The flow layout builds row state in IntRef holders
 * and lists that flushRow updates, then hands the rows and their vertical offsets to a FlowPlacer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FlowLayoutPolicy implements IntrinsicMeasurePolicy {
    public static final FlowLayoutPolicy MAX_CHILD_OR_MIN = new FlowLayoutPolicy((byte)0);
    public static final FlowLayoutPolicy WRAP_CHILDREN = new FlowLayoutPolicy((byte)1);
    public static final FlowLayoutPolicy FILL_MAX_WITH_CHILDREN = new FlowLayoutPolicy((byte)2);
    public static final FlowLayoutPolicy MIN_SPACER = new FlowLayoutPolicy((byte)3);
    public static final FlowLayoutPolicy FILL_MAX = new FlowLayoutPolicy((byte)4);
    /**
     * Used as the placement action for kind 4, so every kind-4 measure passes this same invoker
     * instead of creating a placer.
     */
    public static final ActionInvoker FILL_MAX_ACTION = new ActionInvoker((byte)4);
    public static final FlowLayoutPolicy MIN_SIZE = new FlowLayoutPolicy((byte)5);
    public static final FlowLayoutPolicy MAX_CHILD_SIZE = new FlowLayoutPolicy((byte)6);
    public static final FlowLayoutPolicy FILL_BOUNDED = new FlowLayoutPolicy((byte)7);
    public static final FlowLayoutPolicy MIN_CONSTANT = new FlowLayoutPolicy((byte)8);
    // Selects which of the layout behaviours in measure() applies.
    public final byte kind;

    public FlowLayoutPolicy(byte b) {
        this.kind = b;
    }

    @Override
    public final MeasureResult measure(MeasureScope measureScope, List list, long constraints) {
        ArrayList placeables;
        int i;
        int maxWidth;
        int maxHeight;
        Placeable placeable;
        switch (this.kind) {
            case 0:
                placeables = new ArrayList(list.size());
                int size = list.size();
                i = 0;
                maxWidth = 0;
                maxHeight = 0;
                while (i < size) {
                    placeable = ((SeekMapper)list.get(i)).getSeekPoints(constraints);
                    // Width and height maxima are taken independently, so children 30x10 and 20x40
                    // (measuredWidth by width field) give a 30x40 layout.
                    maxWidth = Math.max(maxWidth, placeable.measuredWidth);
                    maxHeight = Math.max(maxHeight, placeable.width);
                    placeables.add(placeable);
                    i++;
                }
                // Only an empty list falls back to the minimum constraints; children that all
                // measure 0 still give 0x0.
                if (list.isEmpty()) {
                    maxWidth = Constraints.getMinWidth(constraints);
                    maxHeight = Constraints.getMinHeight(constraints);
                }
                return measureScope.layout(maxWidth, maxHeight, Alignment.TOP_START, new PlaceableListPlacer(placeables, (byte)0));
            case 1:
                int childCount = list.size();
                // No children gives 0x0 with EmptyPlacer, and exactly one child takes that child's
                // size with a single-placeable placer. Two or more children use the same max rule
                // as kind 0.
                if (childCount != 0) {
                    if (childCount != 1) {
                        placeables = new ArrayList(list.size());
                        int measureCount = list.size();
                        i = 0;
                        maxWidth = 0;
                        maxHeight = 0;
                        while (i < measureCount) {
                            Placeable seekPoints = ((SeekMapper)list.get(i)).getSeekPoints(constraints);
                            maxWidth = Math.max(maxWidth, seekPoints.measuredWidth);
                            maxHeight = Math.max(maxHeight, seekPoints.width);
                            placeables.add(seekPoints);
                            i++;
                        }
                        return measureScope.layout(maxWidth, maxHeight, Alignment.TOP_START, new PlaceablePlacer(placeables, (byte)7));
                    }
                    placeable = ((SeekMapper)list.get(0)).getSeekPoints(constraints);
                    return measureScope.layout(placeable.measuredWidth, placeable.width, Alignment.TOP_START, new PlaceablePlacer(placeable, (byte)6));
                }
                return measureScope.layout(0, 0, Alignment.TOP_START, EmptyPlacer.INSTANCE);
            case 2:
                placeables = new ArrayList(list.size());
                int itemCount = list.size();
                for (i = 0; i < itemCount; i++) {
                    placeables.add(((SeekMapper)list.get(i)).getSeekPoints(constraints));
                }
                // Every child is measured and kept for placement, yet the reported size is the
                // maximum constraints whatever the children measure.
                return measureScope.layout(Constraints.getMaxWidth(constraints), Constraints.getMaxHeight(constraints), Alignment.TOP_START, new PlaceableListPlacer(placeables, (byte)1));
            case 3:
                // Children are neither measured nor placed; the layout takes the minimum
                // constraints.
                return measureScope.layout(Constraints.getMinWidth(constraints), Constraints.getMinHeight(constraints), Alignment.TOP_START, new SpacerPlacer((byte)2));
            case 4:
                // Takes the maximum constraints without measuring any child.
                return measureScope.layout(Constraints.getMaxWidth(constraints), Constraints.getMaxHeight(constraints), Alignment.TOP_START, FILL_MAX_ACTION);
            case 5:
                return measureScope.layout(Constraints.getMinWidth(constraints), Constraints.getMinHeight(constraints), Alignment.TOP_START, new MinSizePlacer((byte)5));
            case 6:
                placeables = new ArrayList(list.size());
                i = list.size();
                maxWidth = 0;
                maxHeight = 0;
                int tallest = 0;
                // Same max rule as kind 0, but here maxHeight holds the largest measuredWidth and
                // tallest the largest width field, and an empty list gives 0x0 with no minimum
                // fallback.
                for (int index = 0, j = i; index < j; ++index) {
                    placeable = ((SeekMapper)list.get(index)).getSeekPoints(constraints);
                    int widest = Math.max(maxHeight, placeable.measuredWidth);
                    int width = Math.max(tallest, placeable.width);
                    placeables.add(placeable);
                    maxHeight = widest;
                    tallest = width;
                }
                return measureScope.layout(maxHeight, tallest, Alignment.TOP_START, new PlaceableListPlacer(placeables, (byte)3));
            case 7:

                // An unbounded dimension reports 0 instead of its maximum, so a bounded width of
                // 200 with an unbounded height gives 200x0.
                if(Constraints.hasBoundedWidth(constraints))
                    maxWidth = Constraints.getMaxWidth(constraints);
                else maxWidth = 0;
                if(Constraints.hasBoundedHeight(constraints))
                    maxHeight = Constraints.getMaxHeight(constraints);
                else maxHeight = 0;

                return measureScope.layout(maxWidth, maxHeight, Alignment.TOP_START, new FillPlacer((byte)27));
            case 8:
                return measureScope.layout(Constraints.getMinWidth(constraints), Constraints.getMinHeight(constraints), Alignment.TOP_START, new ConstantPlacer((byte)23));
            default:
                // Wraps the children into rows, 8 apart within a row and 12 apart between rows.
                ArrayList rows = new ArrayList();
                final ArrayList rowHeights = new ArrayList();
                ArrayList rowOffsets = new ArrayList();
                final IntRef totalWidth = new IntRef();
                final IntRef totalHeight = new IntRef();
                ArrayList rowPlaceables = new ArrayList();
                final IntRef rowWidth = new IntRef();
                final IntRef rowHeight = new IntRef();
                int totalCount = list.size();
                for (int index = 0; index < totalCount; ++index) {
                    placeable = ((SeekMapper)list.get(index)).getSeekPoints(constraints);
                    // A child starts a new row when it plus the gap would exceed the maximum
                    // width. With toPx(8) as 8, max 100 and row width 60, a 40-wide child gives
                    // 108 and wraps, while a 30-wide child gives 98 and stays. The emptiness check
                    // keeps a row's first child from wrapping, even when it is wider than the
                    // maximum.
                    if (!rowPlaceables.isEmpty() && rowWidth.value + placeable.measuredWidth + measureScope.toPx(8.0f) > Constraints.getMaxWidth(constraints)) {
                        final ArrayList pendingRow = rowPlaceables;
                        flushRow(rows, totalHeight, measureScope, pendingRow, rowHeights, rowHeight, rowOffsets, totalWidth, rowWidth);
                    }
                    // After a flush the row is empty, so a gap is added only before the second and
                    // later children of a row.
                    if (!rowPlaceables.isEmpty()) {
                        final IntRef currentRowWidth = rowWidth;
                        currentRowWidth.value += measureScope.toPx(8.0f);
                    }
                    rowPlaceables.add(placeable);
                    rowWidth.value += placeable.measuredWidth;
                    rowHeight.value = Math.max(rowHeight.value, placeable.width);
                }
                // The loop flushes only when a later child overflows, so the last row is flushed
                // here. An empty list flushes nothing, and the size then falls back to the minimum
                // constraints.
                if (!rowPlaceables.isEmpty()) {
                    flushRow(rows, totalHeight, measureScope, rowPlaceables, rowHeights, rowHeight, rowOffsets, totalWidth, rowWidth);
                }
                // The width is the widest row or the minimum width, whichever is larger, and this
                // same value is handed to FlowPlacer.
                final int max = Math.max(totalWidth.value, Constraints.getMinWidth(constraints));
                return measureScope.layout(max, Math.max(totalHeight.value, Constraints.getMinHeight(constraints)), Alignment.TOP_START, new FlowPlacer(rows, measureScope, max, rowOffsets));

        }
}

    // Closes the current row: records its height and offset, grows the totals and resets the row counters.
    public static final void flushRow(ArrayList rows, IntRef totalHeight, MeasureScope measureScope, ArrayList rowPlaceables, ArrayList rowHeights, IntRef rowHeight, ArrayList rowOffsets, IntRef totalWidth, IntRef rowWidth) {
        // Every row but the first gets a gap above it. With toPx(12) as 12, rows 20 and 30 high
        // get offsets 0 and 32 and a total height of 62.
        if (!rows.isEmpty()) {
            final IntRef intRef = totalHeight;
            intRef.value += measureScope.toPx(12.0f);
        }
        // Rows are appended at the end, so rows, rowHeights and rowOffsets all stay in insertion
        // order.
        rows.add(ListUtils.copyOf(rowPlaceables));
        rowHeights.add(rowHeight.value);
        // The offset is read before this row's height is added, so it marks the row's top edge.
        rowOffsets.add(totalHeight.value);
        totalHeight.value += rowHeight.value;
        totalWidth.value = Math.max(totalWidth.value, rowWidth.value);
        // The caller passes the same rowPlaceables list and IntRef holders for the next row, so
        // they are emptied here.
        rowPlaceables.clear();
        rowWidth.value = 0;
        rowHeight.value = 0;
    }
}
