/*
 * Places the measured children from index from up to, but not including, to. Each child's
 * cross-axis position comes from its own alignment or the policy's default, shifted by an optional
 * per-line offset. The other coordinate comes from a precomputed array.
 */
package unnamed;

/* Places a range of items along the cross axis using each item's alignment. */
public final class TrackRenderLambda implements UnaryFunction {

    /**
     * Optional per-line offsets; null means an offset of 0.
     */
    public final int[] offsets;
    public final int startIndex;
    public final int from;
    public final int to;
    public final Placeable[] renderers;
    public final FlowMeasurePolicy config;
    public final int flags;
    public final LayoutDirection bufferPool;
    /**
     * Indexed relative to from, so sizes[0] belongs to the child at index from.
     */
    public final int[] sizes;

    public TrackRenderLambda(int[] offsets, int startIndex, int from, int to, Placeable[] renderers, FlowMeasurePolicy config, int flags, LayoutDirection bufferPool, int[] sizes) {
        this.offsets = offsets;
        this.startIndex = startIndex;
        this.from = from;
        this.to = to;
        this.renderers = renderers;
        this.config = config;
        this.flags = flags;
        this.bufferPool = bufferPool;
        this.sizes = sizes;
    }

    @Override
    public final Object invoke(Object arg) {
        Context2 scope = (Context2) arg;
        int offset = offsets != null ? offsets[startIndex] : 0;
        int firstIndex = from;
        // For example, from 3 and to 5 place children 3 and 4 using sizes[0] and sizes[1].
        for (int cursor = firstIndex; cursor < to; cursor++) {
            Placeable placeable = renderers[cursor];
            placeable.getClass();
            Object parentData = placeable.getParentData();
            ChildLayoutData layoutDataWeightParent;
            if (parentData instanceof ChildLayoutData) {
                layoutDataWeightParent = (ChildLayoutData) parentData;
            } else {
                layoutDataWeightParent = null;
            }
            CrossAxisAlignment align;
            // A child without ChildLayoutData, or whose alignment is null, falls back to the
            // policy's crossAxisAlignment.
            if (layoutDataWeightParent == null || (align = layoutDataWeightParent.crossAxisAlignment) == null) {
                align = config.crossAxisAlignment;
            }
            int measuredSize = placeable.getMeasuredSize();
            // The alignment receives flags, the child's measured size and bufferPool, and the line
            // offset is added to its result.
            int position = align.align(flags, measuredSize, bufferPool) + offset;
            Context2.place(scope, placeable, sizes[cursor - firstIndex], position);
        }
        return Unit.INSTANCE;
    }
}
