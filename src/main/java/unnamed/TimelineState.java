/*
 * Mutable holder for volume, position and duration, with two ways to initialise them.
 */
package unnamed;

public final class TimelineState {
    public float volume;
    public long positionUs;
    public long durationUs;

    public TimelineState() {
        this.positionUs = -9223372036854775807L;
        this.volume = -3.4028235E38f;
        this.durationUs = -9223372036854775807L;
    }

    /**
     * The int is ignored, and all three fields keep Java's zero defaults instead of the
     * no-argument constructor's values.
     */
    public TimelineState(int dummy) {}
}
