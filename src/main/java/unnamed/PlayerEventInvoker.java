package unnamed;

/**
 * Listener event that reports one boolean change; the event kind picks the callback:
 * 0 skip silence, 1 playing, 2 shuffle mode, otherwise loading.
 */
public final class PlayerEventInvoker implements ListenerEvent {
    public final PlaybackEventTime player;
    public final boolean flag;
    /**
     * Any kind other than 0, 1 or 2 counts as a loading change.
     */
    public final byte eventKind;

    /**
     * Create with event time, boolean flag, and event kind.
     */
    public PlayerEventInvoker(PlaybackEventTime player, boolean flag, byte eventKind) {
        this.eventKind = eventKind;
        this.player = player;
        this.flag = flag;
    }

    @Override
    public void invoke(Object listener) {
        // listener must be a PlaybackListener, or the cast throws.
        PlaybackListener listener2 = (PlaybackListener) listener;
        switch (eventKind) {
            case 0:
                listener2.onSkipSilenceEnabledChanged(this.player, this.flag);
                break;
            case 1:
                listener2.onIsPlayingChanged(this.player, this.flag);
                break;
            case 2:
                listener2.onShuffleModeChanged(this.player, this.flag);
                break;
            default:
                // A loading change calls onLoadingChanged, then onIsLoadingChanged, with the same
                // flag.
                listener2.onLoadingChanged(this.player, this.flag);
                listener2.onIsLoadingChanged(this.player, this.flag);
                break;
        }
    }
}
