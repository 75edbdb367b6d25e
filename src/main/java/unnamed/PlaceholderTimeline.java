/*
 * Wraps a timeline so that one chosen period uid is exposed as the shared PLACEHOLDER_UID marker
 * and one window uid as ps6.q. Each call first delegates to e.
 */
package unnamed;

import java.util.Objects;

public final class PlaceholderTimeline extends l62 {
    public static final Object PLACEHOLDER_UID = new Object();
    public final Object periodUid;
    public final Object windowUid;

    public PlaceholderTimeline(qs6 timeline, Object windowUid, Object periodUid) {
        super(timeline);
        this.windowUid = windowUid;
        this.periodUid = periodUid;
    }

    @Override
    public final int b(Object uid) {
        // A lookup by the marker is redirected to the stored periodUid; if that is null, the
        // marker itself is looked up.
        if (PLACEHOLDER_UID == uid) {
            Object realPeriodUid = this.periodUid;
            if (realPeriodUid != null) {
                uid = realPeriodUid;
            }
        }
        return e.b(uid);
    }

    @Override
    public final ns6 f(int i, ns6 period, boolean z) {
        e.f(i, period, z);
        // The period uid is swapped for the marker only when z is true.
        if (Objects.equals(period.b, this.periodUid) && z) {
            period.b = PLACEHOLDER_UID;
        }
        return period;
    }

    @Override
    public final Object l(int i) {
        Object uidOfPeriod = e.l(i);
        if (Objects.equals(uidOfPeriod, this.periodUid)) {
            return PLACEHOLDER_UID;
        }
        return uidOfPeriod;
    }

    @Override
    public final ps6 m(int i, ps6 window, long j) {
        e.m(i, window, j);
        if (Objects.equals(window.a, this.windowUid)) {
            window.a = ps6.q;
        }
        return window;
    }
}
