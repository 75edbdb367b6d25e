// Stand-in for NewPipeExtractor (only the members the app calls), used by tests and the start command; not the real library.
package org.schabi.newpipe.extractor.downloader;

import java.io.IOException;
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;

/** Performs the HTTP requests of the extractor; the app supplies an implementation over its HTTP client. */
public abstract class Downloader {
    /**
     * Sends no headers, unlike the library's get, which passes the preferred localization.
     */
    public Response get(String url) throws IOException, ReCaptchaException {
        return execute(new Request("GET", url, null, null));
    }

    public abstract Response execute(Request request) throws IOException, ReCaptchaException;
}
