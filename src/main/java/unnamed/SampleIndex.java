/*
 * Holds a track's per-sample offsets, sizes, timestamps and flags in parallel arrays and answers
 * floor and ceiling lookups by time. When timestamps are stored in order, each lookup uses a bd7
 * helper. Otherwise it binary-searches sortedIndices, which must list sample positions in
 * ascending timestamp order.
 */
package unnamed;

public final class SampleIndex {
    public final int[] flags;
    public final long[] offsets;
    public final int maximumSize;
    public final int[] sizes;
    public final int[] sortedIndices;
    public final int sampleCount;
    public final mx6 track;
    public final long[] timestamps;
    public final boolean timestampsSorted;
    public final long durationUs;

    /**
     * The three length checks go through pk4.f before any field is set. The last flags entry gets
     * bit 0x20000000 set in place, so the caller's array changes too. An empty flags array is left
     * alone.
     */
    public SampleIndex(mx6 track, long[] offsets, int[] sizes, int maximumSize, long[] timestamps, int[] flags, int[] sortedIndices, boolean timestampsSorted, long durationUs, int sampleCount) {
        pk4.f(sizes.length == timestamps.length);
        pk4.f(offsets.length == timestamps.length);
        pk4.f(flags.length == timestamps.length);
        this.track = track;
        this.offsets = offsets;
        this.sizes = sizes;
        this.maximumSize = maximumSize;
        this.timestamps = timestamps;
        this.flags = flags;
        this.sortedIndices = sortedIndices;
        this.timestampsSorted = timestampsSorted;
        this.durationUs = durationUs;
        this.sampleCount = sampleCount;
        if (flags.length > 0) {
            flags[flags.length - 1] = flags[flags.length - 1] | 0x20000000;
        }
    }

    /**
     * Returns the sample with the greatest time not above timeUs, or -1 when the table is empty or
     * every sample is later.
     */
    public final int floorIndex(long timeUs) {
        long[] times = this.timestamps;
        if (times.length > 0) {
            if (this.timestampsSorted) {
                return bd7.f(times, timeUs, false);
            }
            int high = this.sortedIndices.length - 1;
            int found = -1;
            int low = 0;
            while (low <= high) {
                // Written this way, the midpoint cannot overflow, unlike (low + high) / 2.
                int mid = (high - low) / 2 + low;
                if (times[this.sortedIndices[mid]] <= timeUs) {
                    found = mid;
                    low = mid + 1;
                } else {
                    high = mid - 1;
                }
            }
            if (found == -1) {
                return -1;
            }
            long foundTime = times[this.sortedIndices[found]];
            // On an exact hit, walks back to the first entry of the run of equal times. Example:
            // with times {0, 20, 10, 10} and sortedIndices {0, 2, 3, 1}, floorIndex(10) lands on
            // position 2, steps back to position 1 and returns sample 2. floorIndex(15) has no
            // exact hit and returns sample 3.
            if (foundTime == timeUs) {
                while (found > 0) {
                    int previous = found - 1;
                    if (times[this.sortedIndices[previous]] != foundTime) {
                        break;
                    }
                    found = previous;
                }
            }
            return this.sortedIndices[found];
        }
        return -1;
    }

    /**
     * Returns the sample with the smallest time not below timeUs, or -1 when the table is empty or
     * every sample is earlier.
     */
    public final int ceilingIndex(long timeUs) {
        long[] times = this.timestamps;
        if (times.length > 0) {
            if (this.timestampsSorted) {
                return bd7.b(times, timeUs, true);
            }
            int high = this.sortedIndices.length - 1;
            int low = 0;
            int found = -1;
            while (low <= high) {
                int mid = (high - low) / 2 + low;
                if (times[this.sortedIndices[mid]] >= timeUs) {
                    high = mid - 1;
                    found = mid;
                } else {
                    low = mid + 1;
                }
            }
            if (found == -1) {
                return -1;
            }
            long foundTime = times[this.sortedIndices[found]];
            // On an exact hit, walks forward to the last entry of equal times, the mirror of
            // floorIndex. With the arrays above, ceilingIndex(10) lands on position 1, moves to
            // position 2 and returns sample 3, and ceilingIndex(5) returns sample 2.
            if (foundTime == timeUs) {
                while (found < this.sortedIndices.length - 1) {
                    int next = found + 1;
                    if (times[this.sortedIndices[next]] != foundTime) {
                        break;
                    }
                    found = next;
                }
            }
            return this.sortedIndices[found];
        }
        return -1;
    }
}
