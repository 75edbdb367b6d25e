// Stand-in for NewPipeExtractor (only the members the app calls), used by tests and the start command; not the real library.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

public class VideoStream extends Stream {
    private final String resolution;
    private final int height;
    private final boolean videoOnly;

    public VideoStream(String content, MediaFormat format, String resolution, int height, boolean videoOnly) {
        super(content, format);
        this.resolution = resolution;
        this.height = height;
        this.videoOnly = videoOnly;
    }

    /** A label such as "720p". */
    public String getResolution() { return resolution; }

    public int getHeight() { return height; }

    /** True when the stream carries no audio (YouTube's adaptive formats). */
    public boolean isVideoOnly() { return videoOnly; }
}
