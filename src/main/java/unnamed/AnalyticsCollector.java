/*
 * Turns player, media-source and DRM callbacks into listener events. Each callback builds an
 * EventTime saying where in the timeline the event belongs, stores it under an integer event id in
 * `eventTimes`, then hands a lambda to the ListenerSet. EventTimes come from
 * getEventTimeForMediaPeriod and getEventTimeForWindow, which look up the period's timeline in the
 * MediaPeriodQueueTracker and otherwise fall back to the player's current timeline and item.
 * initialize must run before any callback, because these helpers null-check `player`. The timeline
 * and position-discontinuity callbacks refresh the tracker's current period before building their
 * EventTime.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import java.io.IOException;
import java.util.List;

public final class AnalyticsCollector implements PlayerListener,
        MediaSourceEventListener,
        DrmSessionEventListener{
    /**
     * Cast to SystemClockImpl when reading time and when creating the handler in initialize.
     */
    public final Clock clock;
    /**
     * Bound at construction to the current-or-main looper thread, then replaced in initialize by a
     * set bound to the given looper.
     */
    public ListenerSet listeners;
    /**
     * Null until initialize. Every EventTime helper calls getClass on it, so callbacks arriving
     * earlier throw NullPointerException.
     */
    public Player player;
    public HandlerWrapper handler;
    /**
     * Holds the current, reading and playing media periods plus a map from period id to timeline;
     * this is the state the EventTime helpers read.
     */
    public final MediaPeriodQueueTracker mediaPeriodQueueTracker;
    /**
     * Scratch Period passed to Timeline.getPeriod and to the tracker, reused on every lookup
     * instead of allocating.
     */
    public final Period period;
    /**
     * Scratch Window filled by getWindow when computing a default position.
     */
    public final Window window;
    /**
     * Last EventTime per event id; each sendEvent overwrites the entry for its id.
     */
    public final SparseArray eventTimes;
    /**
     * Cleared when a position discontinuity arrives with reason 1.
     */
    public boolean seeking;

    public AnalyticsCollector(final Clock clock) {
        // getClass is used as an early null check, so a null clock fails here rather than at first
        // use.
        clock.getClass();
        this.clock = clock;
        this.listeners = new ListenerSet(MathUtils.getCurrentOrMainLooper().getThread());
        this.period = new Period();
        this.window = new Window();
        this.mediaPeriodQueueTracker = new MediaPeriodQueueTracker(this.period);
        this.eventTimes = new SparseArray<>();
    }

    /**
     * Media-source and DRM callbacks carry a window index and an optional period id, so they
     * resolve time through getEventTimeForWindow. The integer is the event id used as the
     * `eventTimes` key. The trailing byte tells apart lambdas that share a class, as with 1002 and
     * 1001, which both use LoadEventLambda with 0 and 1.
     */
    @Override
    public final void onDrmSessionManagerError(final int windowIndex, final MediaPeriodId mediaPeriodId, final Exception error) {
        final EventTime eventTimeForWindow = this.getEventTimeForWindow(windowIndex, mediaPeriodId);
        this.sendEvent(eventTimeForWindow, 1024, new ExceptionEventLambda(eventTimeForWindow, error, (byte)3));
    }

    @Override
    public final void onDownstreamFormatChanged(final int windowIndex, final MediaPeriodId mediaPeriodId, final MediaLoadData mediaLoadData) {
        final EventTime eventTimeForWindow = this.getEventTimeForWindow(windowIndex, mediaPeriodId);
        this.sendEvent(eventTimeForWindow, 1004, new MediaLoadDataEventLambda(eventTimeForWindow, mediaLoadData, (byte)0));
    }

    @Override
    public final void onUpstreamDiscarded(final int windowIndex, final MediaPeriodId mediaPeriodId, final MediaLoadData mediaLoadData) {
        final EventTime eventTimeForWindow = this.getEventTimeForWindow(windowIndex, mediaPeriodId);
        this.sendEvent(eventTimeForWindow, 1005, new MediaLoadDataEventLambda(eventTimeForWindow, mediaLoadData, (byte)1));
    }

    @Override
    public final void onDrmSessionAcquired(final int windowIndex, final MediaPeriodId mediaPeriodId, final int state) {
        final EventTime eventTimeForWindow = this.getEventTimeForWindow(windowIndex, mediaPeriodId);
        this.sendEvent(eventTimeForWindow, 1022, new DrmStateEventLambda(state, eventTimeForWindow));
    }

    @Override
    public final void onLoadCanceled(final int windowIndex, final MediaPeriodId mediaPeriodId, final LoadEventInfo loadEventInfo, final MediaLoadData mediaLoadData) {
        final EventTime eventTimeForWindow = this.getEventTimeForWindow(windowIndex, mediaPeriodId);
        this.sendEvent(eventTimeForWindow, 1002, new LoadEventLambda(eventTimeForWindow, loadEventInfo, mediaLoadData, (byte)0));
    }

    @Override
    public final void onLoadCompleted(final int windowIndex, final MediaPeriodId mediaPeriodId, final LoadEventInfo loadEventInfo, final MediaLoadData mediaLoadData) {
        final EventTime eventTimeForWindow = this.getEventTimeForWindow(windowIndex, mediaPeriodId);
        this.sendEvent(eventTimeForWindow, 1001, new LoadEventLambda(eventTimeForWindow, loadEventInfo, mediaLoadData, (byte)1));
    }

    @Override
    public final void onLoadError(final int windowIndex, final MediaPeriodId mediaPeriodId, final LoadEventInfo loadEventInfo, final MediaLoadData mediaLoadData, final IOException error, final boolean wasCanceled) {
        final EventTime eventTimeForWindow = this.getEventTimeForWindow(windowIndex, mediaPeriodId);
        this.sendEvent(eventTimeForWindow, 1003, new LoadErrorEventLambda(eventTimeForWindow, loadEventInfo, mediaLoadData, error, wasCanceled));
    }

    @Override
    public final void onDrmKeysRestored(final int windowIndex, final MediaPeriodId mediaPeriodId) {
        final EventTime eventTimeForWindow = this.getEventTimeForWindow(windowIndex, mediaPeriodId);
        this.sendEvent(eventTimeForWindow, 1025, new EventTimeOnlyLambda(eventTimeForWindow, (byte)3));
    }

    @Override
    public final void onDrmSessionReleased(final int windowIndex, final MediaPeriodId mediaPeriodId) {
        final EventTime eventTimeForWindow = this.getEventTimeForWindow(windowIndex, mediaPeriodId);
        this.sendEvent(eventTimeForWindow, 1027, new EventTimeOnlyLambda(eventTimeForWindow, (byte)2));
    }

    @Override
    public final void onDrmKeysLoaded(final int windowIndex, final MediaPeriodId mediaPeriodId, final DrmKeysInfo keysInfo) {
        final EventTime eventTimeForWindow = this.getEventTimeForWindow(windowIndex, mediaPeriodId);
        this.sendEvent(eventTimeForWindow, 1023, new ValueEventLambda(eventTimeForWindow, keysInfo, (byte)10));
    }

    @Override
    public final void onLoadStarted(final int windowIndex, final MediaPeriodId mediaPeriodId, final LoadEventInfo loadEventInfo, final MediaLoadData mediaLoadData, final int retryCount) {
        final EventTime eventTimeForWindow = this.getEventTimeForWindow(windowIndex, mediaPeriodId);
        this.sendEvent(eventTimeForWindow, 1000, new PairEventLambda(eventTimeForWindow, loadEventInfo, mediaLoadData, retryCount, (byte)1));
    }

    /**
     * Uses the period the player is currently playing, as tracked by the tracker.
     */
    public final EventTime getCurrentEventTime() {
        return this.getEventTimeForMediaPeriod((MediaPeriodId)this.mediaPeriodQueueTracker.currentPlayerMediaPeriod);
    }

    /**
     * If the tracker knows a timeline for the period, the window index comes from that timeline's
     * period entry. Otherwise the player's current item in its current timeline is used.
     */
    public final EventTime getEventTimeForMediaPeriod(final MediaPeriodId mediaPeriodId) {
        this.player.getClass();
        Timeline periodTimeline;
        if (mediaPeriodId == null) {
            periodTimeline = null;
        }
        else {
            // The lookup happens only for a non-null id; a null id goes straight to the
            // player-state fallback.
            periodTimeline = (Timeline)((LookupMap)this.mediaPeriodQueueTracker.mediaPeriodTimelines).get(mediaPeriodId);
        }
        if (mediaPeriodId != null && periodTimeline != null) {
            return this.generateEventTime(periodTimeline, periodTimeline.getPeriod(mediaPeriodId.periodUid, this.period).windowIndex, mediaPeriodId);
        }
        final int currentIndex = this.player.getCurrentMediaItemIndex();
        final Timeline currentTimeline = this.player.getCurrentTimeline();
        Timeline timeline = currentTimeline;
        // An index past the last window, e.g. index 3 in a 3-window timeline, switches to the
        // EMPTY timeline, so no window outside the timeline is requested.
        if (currentIndex >= currentTimeline.getWindowCount()) {
            timeline = Timeline.EMPTY;
        }
        return this.generateEventTime(timeline, currentIndex, null);
    }

    public final EventTime generateEventTime(final Timeline timeline, final int windowIndex, final MediaPeriodId mediaPeriodId) {
        MediaPeriodId eventPeriodId = mediaPeriodId;
        // An empty timeline cannot hold the period, so the id is dropped and the event is treated
        // as content-less.
        if (timeline.isEmpty()) {
            eventPeriodId = null;
        }
        ((SystemClockImpl)this.clock).getClass();
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        int isInCurrentWindow;
        // The event counts as being in the current window only if both the timeline equals the
        // player's current one and the index matches.
        if (timeline.equals(this.player.getCurrentTimeline()) && windowIndex == this.player.getCurrentMediaItemIndex()) {
            isInCurrentWindow = 1;
        }
        else {
            isInCurrentWindow = 0;
        }
        long positionMs;
        // For an ad period, the position is the player's current position only when the same
        // window, ad group and ad index are playing. For example, an event for group 1 ad 0 while
        // the player is in group 1 ad 1 gets 0.
        if (eventPeriodId != null && eventPeriodId.isAd()) {
            positionMs = 0L;
            if (isInCurrentWindow != 0) {
                positionMs = 0L;
                if (this.player.getCurrentAdGroupIndex() == eventPeriodId.adGroupIndex) {
                    positionMs = 0L;
                    if (this.player.getCurrentAdIndexInAdGroup() == eventPeriodId.adIndexInAdGroup) {
                        positionMs = this.player.getCurrentPosition();
                    }
                }
            }
        }
        else if (isInCurrentWindow != 0) {
            positionMs = this.player.getContentPosition();
        }
        else {
            // A different window reports its default start position, converted by usToMs, or 0
            // when the timeline is empty.
            positionMs = 0L;
            if (!timeline.isEmpty()) {
                positionMs = MathUtils.usToMs(timeline.getWindow(windowIndex, this.window, 0L).defaultPositionUs);
            }
        }
        // Packs the event side (timeline, index, period, position) together with a snapshot of the
        // player's current timeline, index, playing period, position and buffered duration.
        return new EventTime(elapsedRealtime, timeline, windowIndex, eventPeriodId, positionMs, this.player.getCurrentTimeline(), this.player.getCurrentMediaItemIndex(), (MediaPeriodId)this.mediaPeriodQueueTracker.currentPlayerMediaPeriod, this.player.getCurrentPosition(), this.player.getTotalBufferedDuration());
    }

    /**
     * Unlike getEventTimeForMediaPeriod, the window index comes from the caller. A period id whose
     * timeline is unknown is kept with the EMPTY timeline, and generateEventTime keeps it only if
     * that timeline is non-empty.
     */
    public final EventTime getEventTimeForWindow(final int windowIndex, final MediaPeriodId mediaPeriodId) {
        this.player.getClass();
        if (mediaPeriodId != null) {
            if ((Timeline)((LookupMap)this.mediaPeriodQueueTracker.mediaPeriodTimelines).get(mediaPeriodId) != null) {
                return this.getEventTimeForMediaPeriod(mediaPeriodId);
            }
            return this.generateEventTime(Timeline.EMPTY, windowIndex, mediaPeriodId);
        }
        else {
            final Timeline currentTimeline = this.player.getCurrentTimeline();
            Timeline timeline = currentTimeline;
            // Same out-of-range guard as the current-item fallback: an index equal to or above the
            // window count yields EMPTY.
            if (windowIndex >= currentTimeline.getWindowCount()) {
                timeline = Timeline.EMPTY;
            }
            return this.generateEventTime(timeline, windowIndex, null);
        }
    }

    /**
     * Audio, volume, size and skip-silence callbacks use getCurrentWindowEventTime, which resolves
     * against the reading period rather than the playing one.
     */
    @Override
    public final void onAudioAttributesChanged(final AudioAttributes audioAttributes) {
        final EventTime currentWindowEventTime = this.getCurrentWindowEventTime();
        this.sendEvent(currentWindowEventTime, 20, new ValueEventLambda(currentWindowEventTime, audioAttributes, (byte)2));
    }

    @Override
    public final void onAudioSessionIdChanged(final int audioSessionId) {
        final EventTime currentWindowEventTime = this.getCurrentWindowEventTime();
        this.sendEvent(currentWindowEventTime, 21, new IntEventLambda(currentWindowEventTime, audioSessionId, (byte)5));
    }

    @Override
    public final void onAvailableCommandsChanged(final PlayerCommands commands) {
        final EventTime currentEventTime = this.getCurrentEventTime();
        this.sendEvent(currentEventTime, 13, new ValueEventLambda(currentEventTime, commands, (byte)11));
    }

    @Override
    public final void onCues(final List cues) {
        final EventTime currentEventTime = this.getCurrentEventTime();
        this.sendEvent(currentEventTime, 27, new ValueEventLambda(currentEventTime, cues, (byte)5));
    }

    @Override
    public final void onDeviceInfoChanged(final DeviceInfo deviceInfo) {
        final EventTime currentEventTime = this.getCurrentEventTime();
        this.sendEvent(currentEventTime, 29, new ValueEventLambda(currentEventTime, deviceInfo, (byte)8));
    }

    @Override
    public final void onDeviceVolumeChanged(final int volume, final boolean muted) {
        final EventTime currentEventTime = this.getCurrentEventTime();
        this.sendEvent(currentEventTime, 30, new IntFlagEventLambda(currentEventTime, volume, muted));
    }

    /**
     * Sends nothing; each individual change already produced its own event.
     */
    @Override
    public final void onEvents(final Player player, final PlayerEvents events) {
    }

    @Override
    public final void onIsLoadingChanged(final boolean isLoading) {
        final EventTime currentEventTime = this.getCurrentEventTime();
        this.sendEvent(currentEventTime, 3, new BooleanEventLambda(currentEventTime, isLoading, (byte)3));
    }

    @Override
    public final void onIsPlayingChanged(final boolean isPlaying) {
        final EventTime currentEventTime = this.getCurrentEventTime();
        this.sendEvent(currentEventTime, 7, new BooleanEventLambda(currentEventTime, isPlaying, (byte)1));
    }

    /**
     * Sends nothing; loading changes are reported through onIsLoadingChanged with id 3.
     */
    @Override
    public final void onLoadingChanged(final boolean isLoading) {
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(final long positionMs) {
        final EventTime currentEventTime = this.getCurrentEventTime();
        this.sendEvent(currentEventTime, 18, new LongEventLambda(currentEventTime, positionMs, (byte)2));
    }

    @Override
    public final void onMediaItemTransition(final MediaItem mediaItem, final int reason) {
        final EventTime currentEventTime = this.getCurrentEventTime();
        this.sendEvent(currentEventTime, 1, new MediaItemEventLambda(currentEventTime, mediaItem, reason, (byte)0));
    }

    @Override
    public final void onMediaMetadataChanged(final MediaMetadata mediaMetadata) {
        final EventTime currentEventTime = this.getCurrentEventTime();
        this.sendEvent(currentEventTime, 14, new MetadataEventLambda(currentEventTime, mediaMetadata, (byte)0));
    }

    @Override
    public final void onMetadata(final Metadata metadata) {
        final EventTime currentEventTime = this.getCurrentEventTime();
        this.sendEvent(currentEventTime, 28, new ValueEventLambda(currentEventTime, metadata, (byte)3));
    }

    @Override
    public final void onPlayWhenReadyChanged(final boolean playWhenReady, final int reason) {
        final EventTime currentEventTime = this.getCurrentEventTime();
        this.sendEvent(currentEventTime, 5, new IntFlagEventLambda(currentEventTime, playWhenReady, reason, (byte)1));
    }

    @Override
    public final void onPlaybackParametersChanged(final PlaybackParameters parameters) {
        final EventTime currentEventTime = this.getCurrentEventTime();
        this.sendEvent(currentEventTime, 12, new ValueEventLambda(currentEventTime, parameters, (byte)0));
    }

    @Override
    public final void onPlaybackStateChanged(final int state) {
        final EventTime currentEventTime = this.getCurrentEventTime();
        this.sendEvent(currentEventTime, 4, new IntEventLambda(currentEventTime, state, (byte)3));
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(final int reason) {
        final EventTime currentEventTime = this.getCurrentEventTime();
        this.sendEvent(currentEventTime, 6, new IntEventLambda(currentEventTime, reason, (byte)1));
    }

    /**
     * If the error is an ExoPlaybackException naming a media period, the event is timed against
     * that period; otherwise the current period is used.
     */
    @Override
    public final void onPlayerError(final PlaybackException error) {
        EventTime periodEventTime;
        final EventTime noEventTime = periodEventTime = null;
        if (error instanceof ExoPlaybackException) {
            final ExoPlaybackException playbackException = (ExoPlaybackException)error;
            periodEventTime = noEventTime;
            if (playbackException.mediaPeriodId != null) {
                periodEventTime = this.getEventTimeForMediaPeriod(playbackException.mediaPeriodId);
            }
        }
        // The period-based time wins only when the lookup produced one, so a null period id falls
        // back to the current time.
        final EventTime currentEventTime;
        if (periodEventTime != null) {
            currentEventTime = periodEventTime;
        }
        else {
            currentEventTime = this.getCurrentEventTime();
        }
        this.sendEvent(currentEventTime, 10, new PlayerErrorEventLambda(currentEventTime, error, (byte)1));
    }

    /**
     * Shares id 10 with onPlayerError, so `eventTimes` keeps whichever of the two ran last; the
     * lambda's byte (0 here, 1 there) tells them apart.
     */
    @Override
    public final void onPlayerErrorChanged(final PlaybackException error) {
        EventTime periodEventTime;
        final EventTime noEventTime = periodEventTime = null;
        if (error instanceof ExoPlaybackException) {
            final ExoPlaybackException playbackException = (ExoPlaybackException)error;
            periodEventTime = noEventTime;
            if (playbackException.mediaPeriodId != null) {
                periodEventTime = this.getEventTimeForMediaPeriod(playbackException.mediaPeriodId);
            }
        }
        final EventTime currentEventTime;
        if (periodEventTime != null) {
            currentEventTime = periodEventTime;
        }
        else {
            currentEventTime = this.getCurrentEventTime();
        }
        this.sendEvent(currentEventTime, 10, new PlayerErrorEventLambda(currentEventTime, error, (byte)0));
    }

    /**
     * Recorded under id -1, outside the non-negative ids the other player callbacks use.
     */
    @Override
    public final void onPlayerStateChanged(final boolean playWhenReady, final int state) {
        final EventTime currentEventTime = this.getCurrentEventTime();
        this.sendEvent(currentEventTime, -1, new IntFlagEventLambda(currentEventTime, playWhenReady, state, (byte)0));
    }

    @Override
    public final void onPlaylistMetadataChanged(final MediaMetadata mediaMetadata) {
        final EventTime currentEventTime = this.getCurrentEventTime();
        this.sendEvent(currentEventTime, 15, new MetadataEventLambda(currentEventTime, mediaMetadata, (byte)1));
    }

    @Override
    public final void onPositionDiscontinuity(final int reason) {
    }

    /**
     * Reason 1 ends a seek.
     */
    @Override
    public final void onPositionDiscontinuity(final PositionInfo oldPosition, final PositionInfo newPosition, final int reason) {
        if (reason == 1) {
            this.seeking = false;
        }
        final Player player = this.player;
        player.getClass();
        final MediaPeriodQueueTracker mediaPeriodQueueTracker = this.mediaPeriodQueueTracker;
        // The current period is recomputed from the queue before the EventTime is built, so the
        // event reflects the position after the jump; swapping these steps would time it against
        // the old period.
        mediaPeriodQueueTracker.currentPlayerMediaPeriod = MediaPeriodQueueTracker.findCurrentPlayerMediaPeriodInQueue(player, (PeriodList)mediaPeriodQueueTracker.mediaPeriodQueue, (MediaPeriodId)mediaPeriodQueueTracker.playingMediaPeriod, (Period)mediaPeriodQueueTracker.period);
        final EventTime currentEventTime = this.getCurrentEventTime();
        this.sendEvent(currentEventTime, 11, new PairEventLambda(currentEventTime, oldPosition, newPosition, reason));
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onRepeatModeChanged(final int repeatMode) {
        final EventTime currentEventTime = this.getCurrentEventTime();
        this.sendEvent(currentEventTime, 8, new IntEventLambda(currentEventTime, repeatMode, (byte)4));
    }

    @Override
    public final void onSeekBackIncrementChanged(final long incrementMs) {
        final EventTime currentEventTime = this.getCurrentEventTime();
        this.sendEvent(currentEventTime, 16, new LongEventLambda(currentEventTime, incrementMs, (byte)1));
    }

    @Override
    public final void onSeekForwardIncrementChanged(final long incrementMs) {
        final EventTime currentEventTime = this.getCurrentEventTime();
        this.sendEvent(currentEventTime, 17, new LongEventLambda(currentEventTime, incrementMs, (byte)3));
    }

    @Override
    public final void onShuffleModeEnabledChanged(final boolean enabled) {
        final EventTime currentEventTime = this.getCurrentEventTime();
        this.sendEvent(currentEventTime, 9, new BooleanEventLambda(currentEventTime, enabled, (byte)2));
    }

    @Override
    public final void onSkipSilenceEnabledChanged(final boolean enabled) {
        final EventTime currentWindowEventTime = this.getCurrentWindowEventTime();
        this.sendEvent(currentWindowEventTime, 23, new BooleanEventLambda(currentWindowEventTime, enabled, (byte)0));
    }

    @Override
    public final void onSurfaceSizeChanged(final int width, final int height) {
        final EventTime currentWindowEventTime = this.getCurrentWindowEventTime();
        this.sendEvent(currentWindowEventTime, 24, new SizeEventLambda((byte)2, width, height, currentWindowEventTime));
    }

    @Override
    public final void onTimelineChanged(final Timeline timeline, final int reason) {
        final Player player = this.player;
        player.getClass();
        final MediaPeriodQueueTracker mediaPeriodQueueTracker = this.mediaPeriodQueueTracker;
        mediaPeriodQueueTracker.currentPlayerMediaPeriod = MediaPeriodQueueTracker.findCurrentPlayerMediaPeriodInQueue(player, (PeriodList)mediaPeriodQueueTracker.mediaPeriodQueue, (MediaPeriodId)mediaPeriodQueueTracker.playingMediaPeriod, (Period)mediaPeriodQueueTracker.period);
        // The period-to-timeline map is rebuilt from the new timeline, so later lookups in
        // getEventTimeForMediaPeriod find periods in it instead of falling back.
        mediaPeriodQueueTracker.updateMediaPeriodTimelines(player.getCurrentTimeline());
        final EventTime currentEventTime = this.getCurrentEventTime();
        // Built only after both tracker updates, so the timeline event already sees the new
        // timeline.
        this.sendEvent(currentEventTime, 0, new IntEventLambda(currentEventTime, reason, (byte)0));
    }

    @Override
    public final void onTrackSelectionParametersChanged(final TrackSelectionParameters parameters) {
        final EventTime currentEventTime = this.getCurrentEventTime();
        this.sendEvent(currentEventTime, 19, new ValueEventLambda(currentEventTime, parameters, (byte)9));
    }

    @Override
    public final void onTracksChanged(final Tracks tracks) {
        final EventTime currentEventTime = this.getCurrentEventTime();
        this.sendEvent(currentEventTime, 2, new ValueEventLambda(currentEventTime, tracks, (byte)4));
    }

    @Override
    public final void onVideoSizeChanged(final VideoSize videoSize) {
        final EventTime currentWindowEventTime = this.getCurrentWindowEventTime();
        this.sendEvent(currentWindowEventTime, 25, new ValueEventLambda(currentWindowEventTime, videoSize, (byte)6));
    }

    @Override
    public final void onVolumeChanged(final float volume) {
        final EventTime currentWindowEventTime = this.getCurrentWindowEventTime();
        this.sendEvent(currentWindowEventTime, 22, new FloatEventLambda(currentWindowEventTime, volume, (byte)3));
    }

    /**
     * Uses the period the renderers are reading, which can be ahead of the playing period.
     */
    public final EventTime getCurrentWindowEventTime() {
        return this.getEventTimeForMediaPeriod((MediaPeriodId)this.mediaPeriodQueueTracker.readingMediaPeriod);
    }

    /**
     * The time is recorded before dispatch, so listeners called by the ListenerSet can read the
     * entry for this event id.
     */
    public final void sendEvent(final EventTime eventTime, final int eventId, final ListenerEvent event) {
        this.eventTimes.put(eventId, eventTime);
        this.listeners.sendEvent(eventId, event);
    }

    public final void initialize(final InternalPlayer internalPlayer, final Looper looper) {
        // A first call passes because `player` is null; a later call passes only while the
        // tracker's queue is empty.
        MiscUtils.checkState(this.player == null || ((PeriodList)this.mediaPeriodQueueTracker.mediaPeriodQueue).isEmpty());
        internalPlayer.getClass();
        this.player = internalPlayer;
        this.handler = ((SystemClockImpl)this.clock).createHandler(looper, null);
        final ListenerSet listeners = this.listeners;
        // Invoker bound to this collector and the new player, given to the rebuilt ListenerSet.
        final ValueEventLambda listenerInvoker = new ValueEventLambda(this, internalPlayer, (byte)1);
        final Clock clock = this.clock;
        MiscUtils.checkState(clock != null);
        // The new set carries over the old listener snapshot and thread-check setting, now tied to
        // the given looper's thread and the clock.
        this.listeners = new ListenerSet(listeners.listenerSnapshot, looper, looper.getThread(), clock, listenerInvoker, listeners.strictThreadChecks);
    }

    /**
     * Shares id 27 with the List overload of onCues; byte 7 versus 5 distinguishes the lambdas.
     */
    @Override
    public final void onCues(final CueGroup cueGroup) {
        final EventTime currentEventTime = this.getCurrentEventTime();
        this.sendEvent(currentEventTime, 27, new ValueEventLambda(currentEventTime, cueGroup, (byte)7));
    }
}
