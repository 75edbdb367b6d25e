/*
 * Event that reports a decoder initialization to a DecoderListener: kind 0 goes to the audio
 * callbacks and any other kind to the video callbacks.
 */
package unnamed;

public final class DecoderInitializedEvent implements Event {
    public final byte kind;
    public final EventTimeInfo format;
    public final String decoderName;
    public final long initializedAtMs;
    public final long elapsedMs;

    public DecoderInitializedEvent(EventTimeInfo format, String decoderName, long initializedAtMs, long elapsedMs, byte b) {
        this.kind = b;
        this.format = format;
        this.decoderName = decoderName;
        this.initializedAtMs = initializedAtMs;
        this.elapsedMs = elapsedMs;
    }

    @Override
    public final void invoke(Object object) {
        // The argument is cast to DecoderListener. Each branch calls the three-argument overload
        // first and then the four-argument one, which receives elapsedMs before initializedAtMs.
        // Both calls get the same format and decoder name.
        switch(this.kind) {
            case 0: {
                DecoderListener listener = (DecoderListener)object;
                listener.onAudioDecoderInitialized(this.format, this.decoderName, this.initializedAtMs);
                listener.onAudioDecoderInitialized(this.format, this.decoderName, this.elapsedMs, this.initializedAtMs);
                return;
            }
            default: {
                DecoderListener listener = (DecoderListener)object;
                listener.onVideoDecoderInitialized(this.format, this.decoderName, this.initializedAtMs);
                listener.onVideoDecoderInitialized(this.format, this.decoderName, this.elapsedMs, this.initializedAtMs);
            }
        }
    }
}
