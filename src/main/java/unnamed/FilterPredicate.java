/*
 * One Predicate class serves many filters: the byte kind fixed at construction picks a branch in
 * test. That branch casts the argument to the type it expects. It then either checks the argument
 * directly (null or instance checks) or passes it to a static helper in a Bandcamp, media.ccc,
 * PeerTube, YouTube or utility class and returns that helper's answer. Nothing changes after
 * construction, so one instance can be used for any number of tests.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import org.schabi.newpipe.extractor.services.bandcamp.extractors.BandcampChannelExtractor;
import org.schabi.newpipe.extractor.services.bandcamp.extractors.BandcampExtractorHelper;
import org.schabi.newpipe.extractor.services.media_ccc.extractors.MediaCCCLiveStreamExtractor;
import org.schabi.newpipe.extractor.services.media_ccc.extractors.MediaCCCRecentKiosk;
import org.schabi.newpipe.extractor.services.media_ccc.extractors.MediaCCCRecentKioskExtractor;
import org.schabi.newpipe.extractor.services.peertube.PeertubeParsingHelper;
import org.schabi.newpipe.extractor.services.youtube.YoutubeChannelHelper;
import org.schabi.newpipe.extractor.services.youtube.YoutubeMetaInfoHelper;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeChannelExtractor;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeChannelTabExtractor;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeCommentsExtractor;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeMixOrPlaylistLockupInfoItemExtractor;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeMusicSearchExtractor;
import org.schabi.newpipe.extractor.services.youtube.protos.video.Xtags;
import org.schabi.newpipe.extractor.utils.Parser;
import org.schabi.newpipe.extractor.utils.Utils;

// Shared predicate whose behaviour is selected by the kind passed to the constructor.
public final class FilterPredicate implements Predicate {
    /**
     * Read on every call to test and never range-checked, so any byte value is accepted; values
     * outside 0 to 28 select the default branch.
     */
    public final byte kind;

    public FilterPredicate(byte kind) {
        this.kind = kind;
    }

    /**
     * Branches that cast t make an argument of the wrong type throw ClassCastException instead of
     * returning false, while null passes every cast.
     */
    @Override
    public final boolean test(Object t) {
        switch (kind) {
            // Kinds 0, 8 and 18 are all non-null checks that differ only in their cast, so kind 8
            // given an Integer, for example, throws rather than returning true.
            case 0:
                return Objects.nonNull((ln1) t);
            case 1:
                return BandcampChannelExtractor.d((String) t);
            case 2:
                return BandcampExtractorHelper.d((String) t);
            // Kinds 3 and 11 use isInstance, which does no cast: they return false for null or any
            // other type and never throw.
            case 3:
                return e33.class.isInstance(t);
            case 4:
                return MediaCCCLiveStreamExtractor.a((Map.Entry) t);
            case 5:
                return MediaCCCRecentKiosk.a((MediaCCCRecentKioskExtractor) t);
            case 6:
                return Parser.b((String[]) t);
            case 7:
                return PeertubeParsingHelper.b((e33) t);
            case 8:
                return Objects.nonNull((String) t);
            case 9:
                return Utils.c((String) t);
            case 10:
                return YoutubeChannelExtractor.a((e33) t);
            case 11:
                return String.class.isInstance(t);
            case 12:
                return YoutubeChannelHelper.i((e33) t);
            case 13:
                return YoutubeChannelHelper.g((e33) t);
            case 14:
                return YoutubeChannelHelper.d((e33) t);
            case 15:
                return YoutubeChannelTabExtractor.c((e33) t);
            case 16:
                return YoutubeChannelTabExtractor.g((e33) t);
            case 17:
                return YoutubeChannelTabExtractor.h((e33) t);
            case 18:
                return Objects.nonNull((e33) t);
            case 19:
                return YoutubeCommentsExtractor.d((e33) t);
            // Kind 20 alone forwards t uncast, leaving any type check to the helper.
            case 20:
                return YoutubeMetaInfoHelper.b(t);
            case 21:
                return YoutubeMixOrPlaylistLockupInfoItemExtractor.c((e33) t);
            case 22:
                return YoutubeMixOrPlaylistLockupInfoItemExtractor.d((e33) t);
            case 23:
                return YoutubeMusicSearchExtractor.e((e33) t);
            case 24:
                return YoutubeMusicSearchExtractor.b((e33) t);
            case 25:
                return YoutubeParsingHelper.i((e33) t);
            case 26:
                return YoutubeParsingHelper.b((e33) t);
            case 27:
                return YoutubeParsingHelper.j((e33) t);
            case 28:
                return YoutubeParsingHelper.k((String) t);
            // Reached by kind 29 and every other unlisted value, negatives included; kind 40, for
            // instance, still casts t to Xtags.KeyValuePair.
            default:
                return YoutubeParsingHelper.e((Xtags.KeyValuePair) t);
        }
    }
}
