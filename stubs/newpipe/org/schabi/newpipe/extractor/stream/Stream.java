// Stand-in for NewPipeExtractor (only the members the app calls), used by tests and the start command; not the real library.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

public abstract class Stream {
    private final String content;
    private final MediaFormat format;

    protected Stream(String content, MediaFormat format) {
        this.content = content;
        this.format = format;
    }

    /** The stream URL. */
    public String getContent() { return content; }

    /** The container format, or null when unknown. */
    public MediaFormat getFormat() { return format; }
}
