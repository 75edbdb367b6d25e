/*
 * Checks the tour's pure rules without drawing anything. It covers TourState transitions for the
 * prompt, per-page seen marks, ending and replay, and how resolveSteps filters steps by their
 * target. It also traces placeCard's geometry with concrete numbers.
 */
package com.norteren.doevstream.core.ui

import com.norteren.doevstream.core.ui.tour.Side
import com.norteren.doevstream.core.ui.tour.TRect
import com.norteren.doevstream.core.ui.tour.TourState
import com.norteren.doevstream.core.ui.tour.WhenMissing
import com.norteren.doevstream.core.ui.tour.placeCard
import com.norteren.doevstream.core.ui.tour.resolveSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TourRulesTest {
    @Test
    fun eachPagePlaysOnceInTourModeUntilReplay() {
        // Declining the prompt clears promptDue and shows no page. Accepting shows each page until
        // markSeen marks it, endTour hides even unseen pages, and replay shows seen pages again.
        // settleExistingUser leaves neither the prompt due nor tour mode on.
        val declined = TourState().answerPrompt(false)
        assertFalse(declined.promptDue)
        assertFalse(declined.shouldShow("home"))

        val touring = TourState().answerPrompt(true)
        assertTrue(touring.shouldShow("home"))
        val seen = touring.markSeen("home")
        assertFalse(seen.shouldShow("home"))
        assertTrue(seen.shouldShow("search"))
        assertFalse(seen.endTour().shouldShow("search"))
        assertTrue(seen.endTour().replay().shouldShow("home"))
        assertFalse(TourState().settleExistingUser().let { it.promptDue || it.tourMode })
    }

    @Test
    fun stepsSpotlightTheirTargetExplainOrDrop() {
        val steps = listOf("none" to WhenMissing.SKIP, "here" to WhenMissing.SKIP, "gone" to WhenMissing.EXPLAIN, "dropped" to WhenMissing.SKIP)
        // Each step supplies a target (there is none for "none"), a policy for a missing target
        // and a presence test. "none" has no target and is kept unhighlighted, and "here" is
        // present and highlighted. "gone" is missing but EXPLAIN keeps it unhighlighted, while
        // "dropped" is missing with SKIP and is removed.
        val resolved = resolveSteps(
            steps,
            { it.first.takeIf { t -> t != "none" } },
            { it.second },
            { it == "here" },
        )
        assertEquals(listOf("none" to false, "here" to true, "gone" to false), resolved.map { it.first.first to it.second })
    }

    @Test
    fun cardGoesBelowItsTargetElseToTheRoomiestSidePinnedOnScreen() {
        // The screen is 1000 by 800, the target spans x 400 to 600 and y 100 to 200, the card is
        // 300 by 200, the margin is 16 and the gap is 12. The card fits below, so y = 200 + 12 =
        // 212. It is centred on the target, so x = 500 - 150 = 350, and pointer = 500 - 350 = 150
        // along the card.
        val below = placeCard(1000f, 800f, TRect(400f, 100f, 600f, 200f), 300f, 200f, 16f, 12f)
        assertEquals(Side.BELOW, below.side)
        assertEquals(212f, below.y)
        assertEquals(350f, below.x)
        assertEquals(150f, below.pointer)

        // A card taller than any free band: the roomiest side (above) wins and the card is pinned at the margin.
        val pinned = placeCard(1000f, 800f, TRect(0f, 500f, 1000f, 600f), 300f, 600f, 16f, 12f)
        // The target spans y 500 to 600, leaving 500 above and 200 below, so above wins. The
        // card's top would be 500 - 12 - 600 = -112, which is clamped up to the margin of 16.
        assertEquals(Side.ABOVE, pinned.side)
        assertEquals(16f, pinned.y)

        // With no target the card is centred: x = (1000 - 300) / 2 = 350 and y = (800 - 200) / 2 =
        // 300.
        val centred = placeCard(1000f, 800f, null, 300f, 200f, 16f, 12f)
        assertEquals(Side.CENTER, centred.side)
        assertEquals(350f to 300f, centred.x to centred.y)
    }
}
