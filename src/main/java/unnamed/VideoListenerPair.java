/*
 * Fans each video frame callback out to two listeners: the yf7 first, then the cw1.
 */
package unnamed;

import android.media.MediaFormat;

public final class VideoListenerPair implements yf7 {
    public final cw1 first;
    public final yf7 second;

    public VideoListenerPair(cw1 first, yf7 second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onVideoFrame(long time, long releaseTime, e62 format, MediaFormat mediaFormat) {
        // The order matters. second sees every frame before first does, and an exception from
        // second keeps first from seeing that frame.
        this.second.onVideoFrame(time, releaseTime, format, mediaFormat);
        this.first.c(time, releaseTime, format, mediaFormat);
    }
}
