/*
 * Builds one card of a content row for the item at the given index. It creates a container node
 * holding an image, then adds up to three optional overlays: an episode label when
 * showEpisodeLabels is set and the item is a series, an unwatched-count badge and a progress bar.
 * The incoming bitmask is widened into dirty, and dirty decides whether the card body runs or only
 * composerImpl.U is called. Each overlay branch opens a group with a0, and every branch, including
 * the empty else, closes it with p(false), so the call pairs stay balanced whichever overlays
 * appear.
 */
package com.norteren.doevstream.tablet.ui.home

import android.content.Context
import com.norteren.doevstream.core.ui.model.ContentItem
import java.util.regex.Pattern
import unnamed.bb0
import unnamed.bg4
import unnamed.c20
import unnamed.c84
import unnamed.er5
import unnamed.g56
import unnamed.hp5
import unnamed.ic
import unnamed.if3
import unnamed.jp0
import unnamed.jq6
import unnamed.kh3
import unnamed.kp0
import unnamed.ku3
import unnamed.o77
import unnamed.of4
import unnamed.pk0
import unnamed.r10
import unnamed.r52
import unnamed.rk1
import unnamed.un2
import unnamed.wg4
import unnamed.x86
import unnamed.z30
import unnamed.z75
import unnamed.z92
import unnamed.zq2
import unnamed.zu0

/**
 * Renders a single movie/series card in a TV content row.
 */
class TvContentRowItemContent(
    private val items: List<ContentItem>,
    private val showEpisodeLabels: Boolean,
) : (kh3, Int, kp0, Int) -> Unit {

    override fun invoke(
        lazyItemScope: kh3,
        index: Int,
        composer: kp0,
        bitmask: Int,
    ) {
        val shape = o77.p
        val composerImpl = composer as z92
        var dirty = bitmask
        // Bits under mask 6 are filled from composerImpl.f(lazyItemScope) and bits under mask 48
        // from composerImpl.d(index), each only when the caller left them unset. For example,
        // bitmask 0 with f true and d false gives dirty 4 or 16, which is 20.
        if ((bitmask and 6) == 0) {
            dirty = bitmask or (if (composerImpl.f(lazyItemScope)) 4 else 2)
        }
        if ((bitmask and 48) == 0) {
            dirty = dirty or (if (composerImpl.d(index)) 32 else 16)
        }
        // The second argument is false only when dirty masked with 147 equals exactly 146; dirty
        // 20 masks to 16, so the card body runs.
        if (composerImpl.R(dirty and 1, (dirty and 147) != 146)) {
            // index must lie within items, or this lookup throws.
            val item = items[index]

            composerImpl.a0(-1453825463)
            val modifier = c84.b
            val cardModifier = bb0.n(
                g56.g(g56.p(modifier, REGULAR_WIDTH), REGULAR_HEIGHT),
                hp5.b(8.0f)
            )
            val boxAlignment = er5.r

            // Card container node
            val measurePolicy = r10.c(boxAlignment, false)
            val compoundKeyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.l()
            val materializedModifier = rk1.w(composerImpl, cardModifier)
            // The same sequence from d0 to the modifier setter is repeated for each badge below,
            // with the key hash passed through x86.r instead. This card node is closed by the
            // p(true) near the end of the method, so the overlays are emitted between its opening
            // and closing calls.
            composerImpl.d0()
            val nodeFactory = if3.h0
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.m0()
            }
            val setMeasurePolicy = un2.A
            bg4.w(composerImpl, setMeasurePolicy, measurePolicy)
            val setLocalMap = un2.z
            bg4.w(composerImpl, setLocalMap, localMap)
            val setCompoundKeyHash = un2.B
            bg4.w(composerImpl, setCompoundKeyHash, compoundKeyHash)
            bg4.s(composerImpl)
            val setModifier = un2.y
            bg4.w(composerImpl, setModifier, materializedModifier)

            // Card image: poster, or background when the poster is missing or blank
            val requestBuilder = zq2(composerImpl.j(ic.b) as Context)
            val posterUrl = item.poster
            // A null or blank poster falls back to item.background, which is passed on as is even
            // when it is null too.
            requestBuilder.c = if (posterUrl != null && !posterUrl.isBlank()) posterUrl
                               else item.background
            val request = requestBuilder.a()
            val boxScope = c20.a
            of4.a(request, item.name, boxScope.b(modifier), zu0.a, null, composerImpl, 1572864, 1976)

            // Episode label badge (series only)
            val episodeLabel = if (showEpisodeLabels && item.type == "series") {
                item.description
                    ?.let { desc -> desc.split(" \u2022 ")
                        .let { parts -> parts.firstOrNull() } }
                    ?.let { label ->
                        val pattern = Pattern.compile("S\\d+E\\d+")
                        label.takeIf { pattern.matcher(it).matches() }
                    }
            } else null

            if (episodeLabel != null) {
                composerImpl.a0(791370260)
                val badgeModifier = z30.K(
                    ku3.f(
                        bb0.n(
                            z30.J(boxScope.a(modifier, er5.x), 6.0f),
                            hp5.b(4.0f)
                        ),
                        pk0.c(0.72f, pk0.b),
                        shape
                    ),
                    5.0f, 2.0f
                )
                val badgePolicy = r10.c(boxAlignment, false)
                val badgeKeyHash = composerImpl.T.hashCode()
                val badgeLocalMap = composerImpl.l()
                val badgeMaterialized = rk1.w(composerImpl, badgeModifier)
                composerImpl.d0()
                if (composerImpl.S) {
                    composerImpl.k(nodeFactory)
                } else {
                    composerImpl.m0()
                }
                bg4.w(composerImpl, setMeasurePolicy, badgePolicy)
                bg4.w(composerImpl, setLocalMap, badgeLocalMap)
                x86.r(badgeKeyHash, composerImpl, setCompoundKeyHash, composerImpl)
                bg4.w(composerImpl, setModifier, badgeMaterialized)
                jq6.b(
                    episodeLabel, null, pk0.c,
                    wg4.s(11), null, r52.u, null,
                    0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 1597824, 0, 262058
                )
                composerImpl.p(true)
            } else {
                // Every empty branch opens and closes a group with the same key 760011311.
                composerImpl.a0(760011311)
            }
            composerImpl.p(false)

            // Unwatched count badge
            if (item.unwatchedCount > 0) {
                composerImpl.a0(792315016)
                val countModifier = z30.K(
                    ku3.f(
                        bb0.n(
                            z30.J(boxScope.a(modifier, er5.t), 5.0f),
                            hp5.b(4.0f)
                        ),
                        o77.d(0xCC000000L),
                        shape
                    ),
                    5.0f, 2.0f
                )
                val countPolicy = r10.c(er5.v, false)
                val countKeyHash = composerImpl.T.hashCode()
                val countLocalMap = composerImpl.l()
                val countMaterialized = rk1.w(composerImpl, countModifier)
                composerImpl.d0()
                if (composerImpl.S) {
                    composerImpl.k(nodeFactory)
                } else {
                    composerImpl.m0()
                }
                bg4.w(composerImpl, setMeasurePolicy, countPolicy)
                bg4.w(composerImpl, setLocalMap, countLocalMap)
                x86.r(countKeyHash, composerImpl, setCompoundKeyHash, composerImpl)
                bg4.w(composerImpl, setModifier, countMaterialized)
                jq6.b(
                    if (item.unwatchedCount > 99) "+99" else x86.i(item.unwatchedCount, "+"),
                    null, pk0.c,
                    wg4.s(9), null, r52.v, null,
                    0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 1597824, 0, 262058
                )
                composerImpl.p(true)
            } else {
                composerImpl.a0(760011311)
            }
            composerImpl.p(false)

            // Progress bar
            if (item.progressPercent > 0) {
                composerImpl.a0(793351687)
                val itemChanged = composerImpl.h(item)
                var progress = composerImpl.O()
                // The lambda is rebuilt and stored with j0 only when h(item) is true or O()
                // returns jp0.a; otherwise the stored one is reused. It divides the captured
                // item's percent by 100, so 45 gives 0.45, and nothing here clamps values above
                // 100.
                if (itemChanged || progress == jp0.a) {
                    progress = { item.progressPercent / 100.0f }
                    composerImpl.j0(progress)
                }
                @Suppress("UNCHECKED_CAST")
                z75.b(
                    progress as () -> Float,
                    g56.g(
                        g56.e(boxScope.a(modifier, er5.y), 1.0f),
                        3.0f
                    ),
                    o77.d(0xFFE50914L),
                    pk0.c(0.3f, pk0.c),
                    0,
                    0.0f,
                    null,
                    composerImpl,
                    3456,
                )
            } else {
                composerImpl.a0(760011311)
            }
            // These close, in order, the progress group, the card node opened by d0 and the
            // a0(-1453825463) group opened before the card.
            composerImpl.p(false)
            composerImpl.p(true)
            composerImpl.p(false)
        } else {
            // When the check fails, the whole card body is bypassed and only U is called.
            composerImpl.U()
        }
    }
}
