/*
 * Produces the same point pairs as a source series but moved vertically by a stored offset. The x
 * coordinates are left as they are.
 */
package unnamed;

public final class OffsetSegmentSeries extends SegmentSeries {
    public final OffsetHolder offset;
    public final SegmentSource source;

    public OffsetSegmentSeries(OffsetHolder offset, SegmentSource base, SegmentSource source) {
        super(base);
        this.offset = offset;
        this.source = source;
    }

    @Override // unnamed.SegmentSeries
    public final BoundPair shiftPoints(long t) {
        // `offset.shift` is read on every call, so a change to the holder affects later results.
        // For example, an endpoint y of 100 with shift 20 comes back as 120.
        BoundPair pointsAt = this.source.pointsAt(t);
        Endpoint first = pointsAt.first;
        long shift = this.offset.shift;
        Endpoint second = pointsAt.second;
        return new BoundPair(new Endpoint(first.x, first.y + shift), new Endpoint(second.x, second.y + shift));
    }
}
