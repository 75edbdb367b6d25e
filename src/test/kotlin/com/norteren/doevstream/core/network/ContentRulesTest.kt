/*
 * Checks content rules under Robolectric: adult detection from an addon manifest's JSON, the
 * age-to-kids-band mapping with its nested rating sets, and whether a stream's filename matches
 * the expected show.
 */
package com.norteren.doevstream.core.network

import com.norteren.doevstream.core.network.api.streamLooksMislabeled
import com.norteren.doevstream.core.network.model.StreamBehaviorHints
import com.norteren.doevstream.core.network.model.StreamObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContentRulesTest {
    @Test
    fun adultManifestIsReadFromBehaviorHints() {
        // Only an explicit adult true counts. False, a missing behaviorHints, broken JSON and null
        // all give false instead of throwing.
        assertTrue(ContentPolicy.isAdultManifest("""{"id":"x","behaviorHints":{"adult":true}}"""))
        assertFalse(ContentPolicy.isAdultManifest("""{"id":"x","behaviorHints":{"adult":false}}"""))
        assertFalse(ContentPolicy.isAdultManifest("""{"id":"x"}"""))
        assertFalse(ContentPolicy.isAdultManifest("{not json"))
        assertFalse(ContentPolicy.isAdultManifest(null))
    }

    @Test
    fun kidsBandFollowsAgeAndEachBandHoldsTheOneBelow() {
        // No age falls back to the youngest band A. Age 6 is still A, 7 starts B, and 12 gives C.
        assertEquals(KidsBand.A, KidsBand.fromAge(null))
        assertEquals(KidsBand.A, KidsBand.fromAge(6))
        assertEquals(KidsBand.B, KidsBand.fromAge(7))
        assertEquals(KidsBand.C, KidsBand.fromAge(12))
        // Each band's allowed sets include those of the band below, while TV-MA stays outside even
        // the top band C.
        assertTrue(KidsBand.C.tvRatings.containsAll(KidsBand.B.tvRatings))
        assertTrue(KidsBand.B.movieCerts.containsAll(KidsBand.A.movieCerts))
        assertFalse("TV-MA" in KidsBand.C.tvRatings)
    }

    @Test
    fun releaseNamedWithoutTheTitlesPunctuationIsTheSameShow() {
        fun named(file: String) = StreamObject(behaviorHints = StreamBehaviorHints(filename = file))
        // Both files carry S02E03, which matches :2:3 in the id, so only the title decides.
        // Greys.Anatomy matches Grey's Anatomy despite the dropped apostrophe.
        assertFalse(streamLooksMislabeled(named("Greys.Anatomy.S02E03.1080p.WEB.mkv"), "tt0413573:2:3", "Grey's Anatomy"))
        assertTrue(streamLooksMislabeled(named("Private.Practice.S02E03.1080p.WEB.mkv"), "tt0413573:2:3", "Grey's Anatomy"))
    }
}
