/*
 * Bridges media-source and DRM events for one period uid onto the source manager's dispatchers.
 * Each callback first calls updateMediaPeriodState, which maps the window index and period id and
 * rebuilds the cached event or DRM dispatcher when either differs. If that call returns false, the
 * event is dropped. Load events then pass their data through adjustMediaLoadData before dispatch,
 * while DRM events go straight to the DRM dispatcher.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WindowEventListener implements SourceEventListener, DrmEventListener {
    public final Object periodUid;
    public final SourceManager sourceManager;
    /**
     * Replaced, not mutated, whenever the mapped window index or period id changes.
     */
    public MapBuilder eventDispatcher;
    public DrmDispatcher drmDispatcher;

    public WindowEventListener(SourceManager sourceManager, Object periodUid) {
        this.sourceManager = sourceManager;
        this.eventDispatcher = sourceManager.createEventDispatcher(null);
        // The DRM dispatcher starts at window 0 with no period until the first event updates it.
        this.drmDispatcher = new DrmDispatcher(sourceManager.drmDispatcherFactory.listeners, 0, null);
        this.periodUid = periodUid;
    }

    @Override
    public final void onDrmSessionError(int windowIndex, PeriodId mediaPeriodId, Exception exception) {
        if (this.updateMediaPeriodState(windowIndex, mediaPeriodId)) {
            this.drmDispatcher.sessionError(exception);
        }
    }

    @Override
    public final void onDownstreamFormatChanged(int windowIndex, PeriodId mediaPeriodId, LoadData mediaLoadData) {
        if (this.updateMediaPeriodState(windowIndex, mediaPeriodId)) {
            MapBuilder eventDispatcher = this.eventDispatcher;
            LoadData adjustedData = this.adjustMediaLoadData(mediaLoadData, mediaPeriodId);
            eventDispatcher.dispatch(new DownstreamEvent(eventDispatcher, adjustedData, (byte) 2));
        }
    }

    @Override
    public final void onUpstreamDiscarded(int windowIndex, PeriodId mediaPeriodId, LoadData mediaLoadData) {
        if (this.updateMediaPeriodState(windowIndex, mediaPeriodId)) {
            MapBuilder eventDispatcher = this.eventDispatcher;
            LoadData adjustedData = this.adjustMediaLoadData(mediaLoadData, mediaPeriodId);
            PeriodId nonNullPeriodId = (PeriodId) eventDispatcher.periodId;
            // getClass throws NullPointerException when the dispatcher has no period id. That
            // happens when this event arrives with a null mediaPeriodId, because the update above
            // then leaves the period null.
            nonNullPeriodId.getClass();
            eventDispatcher.dispatch(new UpstreamEvent(eventDispatcher, nonNullPeriodId, adjustedData, (byte) 3));
        }
    }

    @Override
    public final void onDrmSessionAcquired(int windowIndex, PeriodId mediaPeriodId, int state) {
        if (this.updateMediaPeriodState(windowIndex, mediaPeriodId)) {
            this.drmDispatcher.sessionAcquired(state);
        }
    }

    @Override
    public final void onLoadStarted(int windowIndex, PeriodId mediaPeriodId, LoadInfo loadEventInfo, LoadData mediaLoadData) {
        if (this.updateMediaPeriodState(windowIndex, mediaPeriodId)) {
            MapBuilder eventDispatcher = this.eventDispatcher;
            LoadData adjustedData = this.adjustMediaLoadData(mediaLoadData, mediaPeriodId);
            eventDispatcher.dispatch(new LoadEvent(eventDispatcher, loadEventInfo, adjustedData, (byte) 1));
        }
    }

    @Override
    public final void onLoadCompleted(int windowIndex, PeriodId mediaPeriodId, LoadInfo loadEventInfo, LoadData mediaLoadData) {
        if (this.updateMediaPeriodState(windowIndex, mediaPeriodId)) {
            MapBuilder eventDispatcher = this.eventDispatcher;
            LoadData adjustedData = this.adjustMediaLoadData(mediaLoadData, mediaPeriodId);
            eventDispatcher.dispatch(new LoadEvent(eventDispatcher, loadEventInfo, adjustedData, (byte) 0));
        }
    }

    @Override
    public final void onLoadError(int windowIndex, PeriodId mediaPeriodId, LoadInfo loadEventInfo, LoadData mediaLoadData, IOException accessException, boolean isCorrupted) {
        if (this.updateMediaPeriodState(windowIndex, mediaPeriodId)) {
            MapBuilder eventDispatcher = this.eventDispatcher;
            LoadData adjustedData = this.adjustMediaLoadData(mediaLoadData, mediaPeriodId);
            eventDispatcher.dispatch(new LoadErrorEvent(eventDispatcher, loadEventInfo, adjustedData, accessException, isCorrupted));
        }
    }

    @Override
    public final void onDrmKeysLoaded(int windowIndex, PeriodId mediaPeriodId) {
        if (this.updateMediaPeriodState(windowIndex, mediaPeriodId)) {
            this.drmDispatcher.keysLoaded();
        }
    }

    @Override
    public final void onDrmKeysRestored(int windowIndex, PeriodId mediaPeriodId) {
        if (this.updateMediaPeriodState(windowIndex, mediaPeriodId)) {
            this.drmDispatcher.keysRestored();
        }
    }

    @Override
    public final void onDrmKeysRemoved(int windowIndex, PeriodId mediaPeriodId, DrmError exception) {
        if (this.updateMediaPeriodState(windowIndex, mediaPeriodId)) {
            this.drmDispatcher.keysRemoved(exception);
        }
    }

    @Override
    public final void onLoadCanceled(int windowIndex, PeriodId mediaPeriodId, LoadInfo loadEventInfo, LoadData mediaLoadData, int cancelReason) {
        if (this.updateMediaPeriodState(windowIndex, mediaPeriodId)) {
            MapBuilder eventDispatcher = this.eventDispatcher;
            LoadData adjustedData = this.adjustMediaLoadData(mediaLoadData, mediaPeriodId);
            eventDispatcher.dispatch(new LoadCanceledEvent(eventDispatcher, loadEventInfo, adjustedData, cancelReason, (byte) 2));
        }
    }

    /**
     * A non-null period id that the manager can't resolve returns false; a null id is allowed and
     * dispatches with no period.
     */
    public final boolean updateMediaPeriodState(int i, PeriodId mediaPeriodId) {
        Object periodUid = this.periodUid;
        PeriodId resolvedId = null;
        SourceManager sourceManager = this.sourceManager;
        if (mediaPeriodId != null) {
            resolvedId = sourceManager.resolvePeriodId(periodUid, mediaPeriodId);
            if (resolvedId == null) {
                return false;
            }
        }
        int windowIndex = sourceManager.getWindowIndex(i, periodUid);
        MapBuilder eventDispatcher = this.eventDispatcher;
        // Dispatchers are rebuilt from the manager's listeners only on a change, so repeated
        // events for the same window and period reuse them.
        if (eventDispatcher.windowIndex != windowIndex || !Objects.equals((PeriodId) eventDispatcher.periodId, resolvedId)) {
            MapBuilder sourceDispatcher = sourceManager.eventDispatcher;
            this.eventDispatcher = new MapBuilder((CopyOnWriteArrayList) sourceDispatcher.listeners, windowIndex, resolvedId);
        }
        DrmDispatcher drmDispatcher = this.drmDispatcher;
        if (drmDispatcher.windowIndex != windowIndex || !Objects.equals(drmDispatcher.periodId, resolvedId)) {
            this.drmDispatcher = new DrmDispatcher(sourceManager.drmDispatcherFactory.listeners, windowIndex, resolvedId);
        }
        return true;
    }

    /**
     * Both start and end times are mapped through the manager for this period uid.
     */
    public final LoadData adjustMediaLoadData(LoadData data, PeriodId mediaPeriodId) {
        long startTime = data.startTimeMs;
        SourceManager sourceManager = this.sourceManager;
        Object periodUid = this.periodUid;
        long adjustedStart = sourceManager.adjustTime(startTime, periodUid);
        long adjustedEnd = sourceManager.adjustTime(data.endTimeMs, periodUid);
        // When neither time changes, the same instance is returned; otherwise a copy keeps every
        // other field. For example, start 1000 and end 2000 mapped to 1000 and 2500 yield a new
        // LoadData.
        return (adjustedStart == data.startTimeMs && adjustedEnd == data.endTimeMs) ? data : new LoadData(data.dataType, data.trackType, data.trackFormat, data.trackSelectionReason, data.trackSelectionData, adjustedStart, adjustedEnd);
    }
}
