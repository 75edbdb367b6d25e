// Stand-in for NewPipeExtractor (only the members the app calls), used by tests and the start command; not the real library.
package org.schabi.newpipe.extractor;

/**
 * Only six formats exist in this stub, unlike the library's enum, which also lists others such as
 * OPUS.
 */
public enum MediaFormat {
    MPEG_4("video/mp4"), WEBM("video/webm"), M4A("audio/mp4"), WEBMA("audio/webm"), MP3("audio/mpeg"), WAV("audio/wav");

    private final String mimeType;

    MediaFormat(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() { return mimeType; }

    /** The format of a mime type such as 'video/mp4; codecs="avc1"', or null. */
    public static MediaFormat getFromMimeType(String mimeType) {
        String bare = mimeType == null ? "" : mimeType.split(";")[0].trim();
        for (MediaFormat f : values()) if (f.mimeType.equalsIgnoreCase(bare)) return f;
        return null;
    }
}
