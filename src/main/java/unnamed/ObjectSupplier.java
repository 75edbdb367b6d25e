/*
 * A Supplier whose kind byte picks what get() returns: a fixed-size array, a string builder, an
 * empty deque behind a soft reference, a weak map, an ik4, or the result of a static call on one
 * of several extractor and helper classes. Nothing is cached, so every call repeats the choice.
 */
package unnamed;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import org.schabi.newpipe.extractor.services.bandcamp.extractors.BandcampCommentsExtractor;
import org.schabi.newpipe.extractor.services.bandcamp.extractors.BandcampRadioStreamExtractor;
import org.schabi.newpipe.extractor.services.peertube.linkHandler.PeertubeTrendingLinkHandlerFactory;
import org.schabi.newpipe.extractor.services.youtube.YoutubeChannelHelper;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeChannelExtractor;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeCommentsExtractor;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeMixOrPlaylistLockupInfoItemExtractor;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubePlaylistExtractor;
import org.schabi.newpipe.extractor.services.youtube.extractors.kiosk.YoutubeTrendingExtractor;

public final class ObjectSupplier implements Supplier {
    /**
     * Values 0 to 18 each have a case. Every other value, including negatives, falls to the
     * default branch.
     */
    public final byte kind;

    public ObjectSupplier(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return BandcampCommentsExtractor.b();
            case 1:
                return BandcampRadioStreamExtractor.c();
            case 2:
                // Cases 2, 3, 5 and 8 allocate a new array or builder of fixed capacity on every
                // call, so two calls never return the same instance.
                return new String[512];
            case 3:
                return new char[2048];
            case 4:
                return new on1();
            case 5:
                return new char[2];
            case 6:
                return PeertubeTrendingLinkHandlerFactory.b();
            case 7:
                // Only the reference itself is strong. The deque inside can be cleared, so callers
                // must handle null from its get().
                return new SoftReference(new ArrayDeque());
            case 8:
                return new StringBuilder(1024);
            case 9:
                return new WeakHashMap();
            case 10:
                // Each call builds a new ik4 around a new vq6 made from an empty string, together
                // with vj4.class.
                return new ik4(new vq6(""), vj4.class);
            case 11:
                return YoutubeChannelExtractor.f();
            case 12:
                return YoutubeChannelExtractor.e();
            case 13:
                return YoutubeChannelHelper.l();
            case 14:
                return YoutubeCommentsExtractor.c();
            case 15:
                return YoutubeMixOrPlaylistLockupInfoItemExtractor.a();
            case 16:
                return YoutubeMixOrPlaylistLockupInfoItemExtractor.b();
            case 17:
                return YoutubePlaylistExtractor.i();
            case 18:
                return YoutubePlaylistExtractor.h();
            default:
                return YoutubeTrendingExtractor.k();
        }
    }
}
