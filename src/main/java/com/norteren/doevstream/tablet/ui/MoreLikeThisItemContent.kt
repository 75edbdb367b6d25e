/*
 * Builds each row of a similar-titles list. It checks whether the scope or index changed, then
 * renders SimilarCard for items[i] with a remembered click callback and the shared onLeft. When
 * nothing requires a rerun, it skips the group instead. The four-argument invoke casts its
 * arguments and calls the typed overload.
 */
package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.network.model.MetaPreview

import unnamed.Composer
import unnamed.ComposerCompanion
import unnamed.ComposerImpl
import unnamed.FocusRequester
import unnamed.ItemContent
import unnamed.LazyItemScope
import unnamed.NullaryFunction
import unnamed.UnaryFunction
import unnamed.Unit

class MoreLikeThisItemContent(
    private val items: List<MetaPreview>,
    private val panelFr: FocusRequester?,
    private val onItemClick: UnaryFunction,
    private val onLeft: NullaryFunction
) : ItemContent {

    fun invoke(scope: LazyItemScope, i: Int, composer: Composer, flags: Int) {
        // Collect change bits for the scope and index arguments
        var dirty = flags
        // Uses the same change bits as the episode rows: 4 or 2 for the scope and 32 or 16 for the
        // index. They are set only when the caller supplied none.
        if ((flags and 6) == 0) {
            dirty = (if ((composer as ComposerImpl).changed(scope)) 4 else 2) or flags
        }
        if ((flags and 48) == 0) {
            dirty = dirty or if ((composer as ComposerImpl).changedInt(i)) 32 else 16
        }
        val composerImpl = composer as ComposerImpl
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 147) != 146)) {
            val item = items[i]
            composerImpl.startGroup(1315402970)
            val isFirst = i == 0
            // Only index 0 gets panelFr, which ties panel focus to the first card.
            val pFr = if (i == 0) panelFr else null

            // The click callback is remembered and recreated only when its inputs change
            val clickChanged = composerImpl.changed(onItemClick) or composerImpl.changedInstance(item)
            var click = composerImpl.rememberedValue()
            // A new SimilarCardClickAction is stored when onItemClick or the item differs from the
            // last pass. It is also stored on the first pass, when the slot still holds
            // ComposerCompanion.empty.
            if (clickChanged || click === ComposerCompanion.empty) {
                click = SimilarCardClickAction(onItemClick, item)
                composerImpl.updateRememberedValue(click)
            }
            SimilarCard(
                item,
                isFirst,
                pFr,
                click as NullaryFunction,
                onLeft,
                composerImpl, 0
            )
            composerImpl.endGroup(false)
            return
        }
        composerImpl.skipToGroupEnd()
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        invoke(p1 as LazyItemScope, (p2 as Number).toInt(), p3 as Composer, (p4 as Number).toInt())
        return Unit.INSTANCE
    }
}
