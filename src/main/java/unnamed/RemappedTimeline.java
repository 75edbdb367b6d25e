/*
 * Rewrites identifiers only: window uids go through windowUidMap, period ids and uids go through
 * periodUidMap, and any value missing from a map is left as it was. getIndexOfPeriod reverses the
 * period mapping, so a uid returned by getUidOfPeriod can be looked up again.
 */
package unnamed;

/**
 * Wraps a source Timeline and replaces window and period UIDs through the given maps.
 * Indices are passed through unchanged.
 */
public final class RemappedTimeline extends Timeline {

    /**
     * Mapped values must be Strings, because every lookup casts its result to String.
     */
    public final FrozenMap windowUidMap;
    public final FrozenMap periodUidMap;
    public final Timeline timeline;

    public RemappedTimeline(Timeline timeline, FrozenMap windowUidMap, FrozenMap periodUidMap) {
        this.timeline = timeline;
        this.windowUidMap = windowUidMap;
        this.periodUidMap = periodUidMap;
    }

    @Override
    public int getFirstWindowIndex(boolean shuffleModeEnabled) {
        return timeline.getFirstWindowIndex(shuffleModeEnabled);
    }

    @Override
    public int getIndexOfPeriod(Object periodUid) {
        // Only String keys can be mapped back. For example, if periodUidMap maps X to "p1", asking
        // for "p1" finds X through the inverse and returns X's index. periodUidMap must be a
        // HashedFrozenMap here, or the cast throws.
        if (periodUid instanceof String) {
            // พยายามแปลง external UID -> internal UID แล้วค่อยถามต่อ
            Object internal = ((HashedFrozenMap) periodUidMap).inverse.get(periodUid);
            if (internal != null) {
                return timeline.getIndexOfPeriod(internal);
            }
        }
        // fallback: ถามตาม key เดิม (รองรับกรณีไม่เป็น String หรือ map ไม่เจอ)
        return timeline.getIndexOfPeriod(periodUid);
    }

    @Override
    public int getLastWindowIndex(boolean shuffleModeEnabled) {
        return timeline.getLastWindowIndex(shuffleModeEnabled);
    }

    @Override
    public int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        return timeline.getNextWindowIndex(windowIndex, repeatMode, shuffleModeEnabled);
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        timeline.getPeriod(periodIndex, period, setIds);
        // Ids are rewritten only when setIds is true; otherwise the period comes back exactly as
        // the wrapped timeline filled it.
        if (setIds) {
            Object id = period.id;
            if (id != null) {
                String mapped = (String) periodUidMap.get(id);
                if (mapped != null) {
                    period.id = mapped;
                }
            }

            Object uid = period.uid;
            if (uid != null) {
                String mapped = (String) periodUidMap.get(uid);
                if (mapped != null) {
                    period.uid = mapped;
                }
            }
        }
        return period;
    }

    @Override
    public int getPeriodCount() {
        int count = timeline.getPeriodCount();
        return count;
    }

    @Override
    public int getPreviousWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        int result = timeline.getPreviousWindowIndex(windowIndex, repeatMode, shuffleModeEnabled);
        return result;
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        Object uid = timeline.getUidOfPeriod(periodIndex);
        String mappedUid = (String) periodUidMap.get(uid);
        // An unmapped uid, including a non-String one, is returned unchanged.
        if (mappedUid == null) {
            return uid;
        }
        return mappedUid;
    }

    @Override
    public Window getWindow(int windowIndex, Window window, long defaultFallback) {
        timeline.getWindow(windowIndex, window, defaultFallback);
        // Unlike in getPeriod, the window uid is rewritten on every call, with no flag controlling
        // it.
        Object uid = window.uid;
        if (uid != null) {
            String mapped = (String) windowUidMap.get(uid);
            if (mapped != null) {
                window.uid = mapped;
            }
        }
        return window;
    }

    @Override
    public int getWindowCount() {
        return timeline.getWindowCount();
    }
}
