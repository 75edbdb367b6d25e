/*
 * Delivers a decoder-release notice to an AnalyticsListener with the stored event time and decoder
 * name. Kind 0 calls the video callback, and every other kind calls the audio callback.
 */
package unnamed;

/**
 * Notifies a listener that a video or audio decoder was released.
 */
public final class DecoderReleasedEvent implements ListenerEvent {

    public final byte kind;
    public final EventTime eventTime;
    public final String decoderName;

    public DecoderReleasedEvent(EventTime eventTime, String decoderName, byte kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.decoderName = decoderName;
    }

    @Override
    public final void invoke(Object fe) {
        byte kind = this.kind;
        String decoderName = this.decoderName;
        EventTime eventTime = this.eventTime;
        // The listener arrives untyped and is cast, so any other object throws ClassCastException.
        AnalyticsListener listener = (AnalyticsListener) fe;
        switch (kind) {
            case 0:
                listener.onVideoDecoderReleased(eventTime, decoderName);
                break;
            default:
                listener.onAudioDecoderReleased(eventTime, decoderName);
                break;
        }
    }
}
