// Stand-in for NewPipeExtractor (only the members the app calls), used by tests and the start command; not the real library.
package org.schabi.newpipe.extractor.downloader;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {
    private final String httpMethod;
    private final String url;
    private final Map<String, List<String>> headers;
    private final byte[] dataToSend;

    /**
     * Unlike the library, takes no localization and never adds an Accept-Language header.
     */
    public Request(String httpMethod, String url, Map<String, List<String>> headers, byte[] dataToSend) {
        this.httpMethod = httpMethod;
        this.url = url;
        this.headers = headers == null ? Collections.emptyMap() : Collections.unmodifiableMap(new LinkedHashMap<>(headers));
        this.dataToSend = dataToSend;
    }

    public String httpMethod() { return httpMethod; }

    public String url() { return url; }

    /** Every header name with all its values. */
    public Map<String, List<String>> headers() { return headers; }

    /** The body to send, or null. */
    public byte[] dataToSend() { return dataToSend; }
}
