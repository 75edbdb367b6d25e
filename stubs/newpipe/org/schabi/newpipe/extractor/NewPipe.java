// Stand-in for NewPipeExtractor (only the members the app calls), used by tests and the start command; not the real library.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;

/** Holds the Downloader every extraction goes through; the app sets it once at start. */
public final class NewPipe {
    private static Downloader downloader;

    private NewPipe() {}

    /**
     * Stores only the downloader, while the library's init also sets localization.
     */
    public static void init(Downloader d) { downloader = d; }

    public static Downloader getDownloader() { return downloader; }
}
