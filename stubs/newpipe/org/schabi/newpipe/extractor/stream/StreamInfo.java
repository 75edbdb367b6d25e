// Stand-in for NewPipeExtractor (only the members the app calls), used by tests and the start command; not the real library.
package org.schabi.newpipe.extractor.stream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeStreamExtractor;

/** What one video offers: its muxed, video-only and audio streams. */
public class StreamInfo {
    private final List<VideoStream> videoStreams = new ArrayList<>();
    private final List<VideoStream> videoOnlyStreams = new ArrayList<>();
    private final List<AudioStream> audioStreams = new ArrayList<>();

    /** Fetches the video page of url through NewPipe's Downloader and reads its streams. */
    public static StreamInfo getInfo(StreamingService service, String url) throws IOException, ExtractionException {
        StreamInfo info = new StreamInfo();
        // The service argument is ignored and YouTube is always used, unlike NewPipeExtractor,
        // which asks the given service for its extractor.
        YoutubeStreamExtractor.extract(url, info.videoStreams, info.videoOnlyStreams, info.audioStreams);
        return info;
    }

    public List<VideoStream> getVideoStreams() { return videoStreams; }

    public List<VideoStream> getVideoOnlyStreams() { return videoOnlyStreams; }

    public List<AudioStream> getAudioStreams() { return audioStreams; }
}
