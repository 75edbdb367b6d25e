// Stand-in for NewPipeExtractor (only the members the app calls), used by tests and the start command; not the real library.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

public class AudioStream extends Stream {
    private final int averageBitrate;

    public AudioStream(String content, MediaFormat format, int averageBitrate) {
        super(content, format);
        this.averageBitrate = averageBitrate;
    }

    /** Average bitrate in bit/s, or -1 when unknown. */
    public int getAverageBitrate() { return averageBitrate; }
}
