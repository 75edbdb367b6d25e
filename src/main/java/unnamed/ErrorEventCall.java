/*
 * Deferred listener call that stores one event time and one exception, then routes them to one of
 * four error callbacks chosen by a byte.
 */
package unnamed;

public final class ErrorEventCall implements ListenerCallback {
    public final byte eventType;
    public final AnalyticsEventTime eventTime;
    public final Exception exception;

    public ErrorEventCall(AnalyticsEventTime eventTime, Exception exception, byte eventType) {
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.exception = exception;
    }

    @Override
    public final void invoke(Object obj) {
        AnalyticsEventTime eventTime = this.eventTime;
        Exception cause = this.exception;
        AnalyticsEventListener listener = (AnalyticsEventListener) obj;
        // 0 goes to onVideoCodecError, 1 to onAudioCodecError, 2 to onAudioSinkError, and any
        // other byte to onDrmSessionManagerError.
        switch (eventType) {
            case 0:
                listener.onVideoCodecError(eventTime, cause);
                return;
            case 1:
                listener.onAudioCodecError(eventTime, cause);
                return;
            case 2:
                listener.onAudioSinkError(eventTime, cause);
                return;
            default:
                listener.onDrmSessionManagerError(eventTime, cause);
                return;
        }
    }
}
