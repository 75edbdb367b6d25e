/*
 * Contract for reading the position in microseconds and for getting and setting playback
 * parameters.
 */
package unnamed;

import androidx.media3.common.PlaybackParameters;

public interface PlaybackAudioSink {
    PlaybackParameters getPlaybackParameters();

    long getPositionUs();

    /**
     * Defaults to false, so sinks that never skip silence need not override it.
     */
    default boolean hasSkippedSilenceSinceLastCall() {
        return false;
    }

    void setPlaybackParameters(PlaybackParameters parameters);
}
