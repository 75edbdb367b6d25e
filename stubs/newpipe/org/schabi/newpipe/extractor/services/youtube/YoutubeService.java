// Stand-in for NewPipeExtractor (only the members the app calls), used by tests and the start command; not the real library.
package org.schabi.newpipe.extractor.services.youtube;

import org.schabi.newpipe.extractor.StreamingService;

public class YoutubeService extends StreamingService {
    public YoutubeService(int id) { super(id); }
}
