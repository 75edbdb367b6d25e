/*
 * Seek map reporting a fixed duration constant and, for any time, a pair whose two ends are the
 * same point.
 */
package unnamed;

public final class UnseekableSeekMap implements SeekMap {
    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final long getDurationUs() {
        return -9223372036854775807L;
    }

    @Override
    public final BoundPair getSeekPoints(long j) {
        // Both ends share one Endpoint built from the requested time j and 0.
        Endpoint point = new Endpoint(j, 0L);
        return new BoundPair(point, point);
    }
}
