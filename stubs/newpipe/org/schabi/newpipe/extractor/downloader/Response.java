// Stand-in for NewPipeExtractor (only the members the app calls), used by tests and the start command; not the real library.
package org.schabi.newpipe.extractor.downloader;

import java.util.List;
import java.util.Map;

public class Response {
    private final int responseCode;
    private final String responseBody;

    /**
     * Drops message, headers and latestUrl, which NewPipeExtractor's Response keeps.
     */
    public Response(int responseCode, String responseMessage, Map<String, List<String>> responseHeaders,
                    String responseBody, String latestUrl) {
        this.responseCode = responseCode;
        this.responseBody = responseBody == null ? "" : responseBody;
    }

    public int responseCode() { return responseCode; }

    public String responseBody() { return responseBody; }
}
