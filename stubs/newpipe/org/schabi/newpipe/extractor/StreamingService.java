// Stand-in for NewPipeExtractor (only the members the app calls), used by tests and the start command; not the real library.
package org.schabi.newpipe.extractor;

/** A site the extractor knows; only YouTube here. */
public abstract class StreamingService {
    private final int serviceId;

    protected StreamingService(int serviceId) { this.serviceId = serviceId; }

    public final int getServiceId() { return serviceId; }
}
