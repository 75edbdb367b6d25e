package unnamed;

/**
 * Audio sink that exposes playback parameters and a position in microseconds.
 */
public interface PlaybackAudioSink {
    vz4 getPlaybackParameters();

    long getPositionUs();

    /**
     * Defaults to false, so sinks that never skip silence don't need to override this.
     */
    default boolean hasSkippedSilenceSinceLastCall() {
        return false;
    }

    void setPlaybackParameters(vz4 parameters);
}
