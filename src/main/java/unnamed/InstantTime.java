/*
 * Instant on a seconds-plus-nanoseconds timeline with fixed bounds. Instances compare by seconds
 * and then by nanos. plus shifts by a duration and clamps to a bound when the seconds overflow.
 * toString converts the seconds into an ISO-8601 calendar date and time ending in Z. equals and
 * hashCode both use both fields.
 */
package unnamed;

import java.io.Serializable;

public final class InstantTime implements Comparable, Serializable {
    public final long seconds;
    public final int nanos;

    public static final InstantTime MIN_INSTANT;

    public static final InstantTime MAX_INSTANT;

    /**
     * Seconds decide the order and nanos only break ties, so (5, 999999999) sorts before (6, 0).
     */
    public final int compareInstants(InstantTime other) {
        int cmp = Intrinsics2.compareLong(this.seconds, other.seconds);
        return cmp != 0 ? cmp : Intrinsics2.compareInt(this.nanos, other.nanos);
    }

    /**
     * Returns this instant shifted by the given duration; when the seconds overflow,
     * the result is [MAX_INSTANT] or [MIN_INSTANT].
     */
    public final InstantTime plus(long duration) {
        long wholeSeconds = DurationUtils.toSeconds(duration, TimeScale.SECONDS);
        int nanoAdjustment = DurationUtils.nanoPart(duration);
        if (wholeSeconds == 0L && nanoAdjustment == 0) {
            return this;
        } else {
            long sumSeconds = this.seconds + wholeSeconds;
            // The sum's sign differs from both operands' signs only when the long addition
            // wrapped. For example, Long.MAX_VALUE plus 1 turns negative, so both XORs are
            // negative and so is their AND. The sign of duration then picks MAX_INSTANT or
            // MIN_INSTANT.
            if (((long) (this.seconds ^ sumSeconds) & (long) (wholeSeconds ^ sumSeconds)) < 0L) {
                return duration > 0L ? InstantTime.MAX_INSTANT : InstantTime.MIN_INSTANT;
            } else {
                // The nanos are summed without carrying and passed, together with the new seconds,
                // to InstantFactory.create.
                return InstantFactory.create(sumSeconds, this.nanos + nanoAdjustment);
            }
        }
    }

    @Override
    public int compareTo(Object other) {
        return this.compareInstants((InstantTime) other);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof InstantTime && this.seconds == ((InstantTime) other).seconds && this.nanos == ((InstantTime) other).nanos;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal instants share seconds and nanos and therefore the same
        // hash.
        return this.nanos * 51 + Long.hashCode(this.seconds);
    }

    /**
     * Returns the ISO-8601 string representation of this instant.
     */
    @Override
    public String toString() {
        StringBuilder appendable = new StringBuilder();
        long instance = this.seconds;
        // floorDiv and floorMod keep secondOfDay in 0..86399 for negative seconds, so -1 gives
        // epochDay -1 and secondOfDay 86399.
        long epochDay = Math.floorDiv(instance, 86400L);
        int secondOfDay = (int) Math.floorMod(instance, 86400L);

        // ISO chronological rules, with years counted from March 1st
        long zeroDay = epochDay + 719468L;
        long adjust;
        // Negative shifted day counts are moved forward by whole 400-year cycles of 146097 days,
        // and adjust records the years to add back, so the estimate below only sees non-negative
        // days.
        if (zeroDay < 0L) {
            long adjustCycles = (epochDay + 719469L) / 146097L - 1L;
            adjust = adjustCycles * 400L;
            zeroDay += -adjustCycles * 146097L;
        } else {
            adjust = 0L;
        }
        // Trace for seconds -1: zeroDay is 719467, yearEstimate 1969, dayOfYearEstimate 305,
        // marchMonth0 9, month 12, dayOfMonth 31 and year 1969. With 23:59:59 from the time
        // fields, the output is 1969-12-31T23:59:59Z.
        long yearEstimate = (400L * zeroDay + 591L) / 146097L;
        long dayOfYearEstimate = zeroDay - (yearEstimate / 400L + (yearEstimate / 4L + 365L * yearEstimate - yearEstimate / 100L));
        // When the estimate overshoots, the year is stepped back once and the day of the year is
        // computed again.
        if (dayOfYearEstimate < 0L) {
            yearEstimate += -1L;
            dayOfYearEstimate = zeroDay - (yearEstimate / 400L + (yearEstimate / 4L + 365L * yearEstimate - yearEstimate / 100L));
        }
        long yearWithAdjust = yearEstimate + adjust;
        int marchDayOfYear0 = (int) dayOfYearEstimate;
        int marchMonth0 = (marchDayOfYear0 * 5 + 2) / 153;
        int month = (marchMonth0 + 2) % 12 + 1;
        int dayOfMonth = marchDayOfYear0 - (marchMonth0 * 306 + 5) / 10 + 1;
        // marchMonth0 values 10 and 11 become months 1 and 2, which belong to the following
        // calendar year, hence the added year.
        int year = (int) (yearWithAdjust + marchMonth0 / 10);

        // time-fields
        int hour = secondOfDay / 3600;
        int secondsWithoutHours = secondOfDay - hour * 3600;
        int minute = secondsWithoutHours / 60;
        int second = secondsWithoutHours - minute * 60;

        // Years under 1000 in magnitude are padded to four digits by adding or subtracting 10000
        // and deleting the extra 1, so 5 prints 0005 and -5 prints -0005. Years of 10000 or more
        // get a leading plus sign.
        if (Math.abs(year) < 1000) {
            StringBuilder result = new StringBuilder();
            if (year >= 0) {
                result.append(year + 10000);
                result.deleteCharAt(0);
            } else {
                result.append(year - 10000);
                result.deleteCharAt(1);
            }
            appendable.append(result);
        } else {
            if (year >= 10000) {
                appendable.append('+');
            }
            appendable.append(year);
        }

        appendable.append('-');
        NumberUtil.appendPadded(appendable, appendable, month);
        appendable.append('-');
        NumberUtil.appendPadded(appendable, appendable, dayOfMonth);
        appendable.append('T');
        NumberUtil.appendPadded(appendable, appendable, hour);
        appendable.append(':');
        NumberUtil.appendPadded(appendable, appendable, minute);
        appendable.append(':');
        NumberUtil.appendPadded(appendable, appendable, second);

        int nanos = this.nanos;
        if (nanos != 0) {
            appendable.append('.');
            int zeroDigits = 0;
            int[] pow10;
            // Count trailing zero digits, then print the fraction in groups of three
            while (true) {
                pow10 = NumberUtil.POW10;
                int next = zeroDigits + 1;
                if (nanos % pow10[next] != 0) {
                    break;
                }
                zeroDigits = next;
            }
            // The trailing-zero count is rounded down to a multiple of three, so the fraction
            // prints 3, 6 or 9 digits. Adding the matching power of ten and dropping the first
            // character keeps the leading zeros. For nanos 120000000, 7 zeros round down to 6, and
            // 120 plus 1000 gives 1120, printed as .120.
            int digitsToDrop = zeroDigits - zeroDigits % 3;
            String str = String.valueOf(nanos / pow10[digitsToDrop] + pow10[9 - digitsToDrop]);
            appendable.append(str.substring(1));
        }

        return appendable.append('Z').toString();
    }

    static {
        MIN_INSTANT = new InstantTime(-31557014167219200L, 0);
        MAX_INSTANT = new InstantTime(31556889864403199L, 999999999);

    }

    /**
     * The fields are set before the range check. Seconds from MIN_SECONDS inclusive up to
     * MAX_SECONDS exclusive pass; any other value goes to CoroutineErrors.fail. This makes
     * MAX_INSTANT's seconds the largest value accepted.
     */
    public InstantTime(long seconds, int nanos) {
        super();
        this.seconds = seconds;
        this.nanos = nanos;
        long MIN_SECONDS = -31557014167219200L;
        long MAX_SECONDS = 31556889864403200L;
        if (MIN_SECONDS > seconds || seconds >= MAX_SECONDS) {
            String failure = "Instant exceeds minimum or maximum instant";
            CoroutineErrors.fail(failure);
        }
    }

}
