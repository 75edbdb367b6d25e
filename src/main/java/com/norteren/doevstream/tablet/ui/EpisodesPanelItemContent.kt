/*
 * Builds each row of an episode list. For index i it looks up the episode and decides whether the
 * row is first and whether the episode is watched. It then hands EpisodeCard three remembered
 * per-episode callbacks plus the shared onLeft. The wrapper classes below bind one Episode to a
 * one-argument callback so the card can call it with no arguments. The four-argument invoke is the
 * generic entry point and casts its arguments to the typed overload.
 */
package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.network.model.Episode

import unnamed.Composer
import unnamed.ComposerCompanion
import unnamed.ComposerImpl
import unnamed.FocusRequester
import unnamed.ItemContent
import unnamed.LazyItemScope
import unnamed.NullaryFunction
import unnamed.UnaryFunction
import unnamed.Unit

class EpisodesPanelItemContent(
    private val items: List<Episode>,
    private val panelFr: FocusRequester?,
    private val watchedEpisodes: Set<TvDetailViewModel.EpisodeKey>,
    private val onEpisodeClick: UnaryFunction,
    private val onEpisodeSelect: UnaryFunction,
    private val onLeft: NullaryFunction,
    private val onEpisodeMarkToggle: UnaryFunction
) : ItemContent {

    fun invoke(scope: LazyItemScope, i: Int, composer: Composer, flags: Int) {
        // Collect change bits for the scope and index arguments
        var dirty = flags
        // Bits 2 and 4 describe the scope argument, with 4 meaning changed. They are computed here
        // only when the caller left both clear.
        if ((flags and 6) == 0) {
            dirty = flags or if ((composer as ComposerImpl).changed(scope)) 4 else 2
        }
        // Bits 16 and 32 do the same for the index, so a new i sets 32.
        if ((flags and 48) == 0) {
            dirty = dirty or if ((composer as ComposerImpl).changedInt(i)) 32 else 16
        }
        val composerImpl = composer as ComposerImpl
        // The second argument is false only when dirty masked by 147 equals 146. For example,
        // scope unchanged (2), index unchanged (16), bit 128 set and bit 1 clear. A false result
        // leads to skipToGroupEnd below.
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 147) != 146)) {
            val ep = items[i]
            composerImpl.startGroup(883869071)
            val isFirst = i == 0
            // Only index 0 receives panelFr. For i = 3, pFr is null, so just the first card
            // carries the panel's focus requester.
            val pFr = if (i == 0) panelFr else null
            val watched = watchedEpisodes.contains(TvDetailViewModel.EpisodeKey(ep.season, ep.episode))

            // Each callback is remembered and recreated only when its inputs change
            val clickChanged = composerImpl.changed(onEpisodeClick) or composerImpl.changedInstance(ep)
            // rememberedValue takes no key, so slots are matched by call order. The three reads
            // must stay in this order and must all run on each pass.
            var click = composerImpl.rememberedValue()
            val empty = ComposerCompanion.empty
            if (clickChanged || click === empty) {
                click = EpisodeCardInvokeAction(onEpisodeClick, ep)
                composerImpl.updateRememberedValue(click)
            }
            val onClick = click as NullaryFunction

            val selectChanged = composerImpl.changed(onEpisodeSelect) or composerImpl.changedInstance(ep)
            var select = composerImpl.rememberedValue()
            if (selectChanged || select === empty) {
                select = EpisodeSelectInvokeAction(onEpisodeSelect, ep)
                composerImpl.updateRememberedValue(select)
            }
            val onSelect = select as NullaryFunction

            // onLeft is passed through without remembering, since it needs no episode bound to it.
            val left = onLeft
            val markToggleChanged = composerImpl.changed(onEpisodeMarkToggle) or composerImpl.changedInstance(ep)
            var markToggle = composerImpl.rememberedValue()
            if (markToggleChanged || markToggle === empty) {
                markToggle = EpisodeMarkToggleInvokeAction(onEpisodeMarkToggle, ep)
                composerImpl.updateRememberedValue(markToggle)
            }
            EpisodeCard(
                ep,
                isFirst,
                pFr,
                watched,
                onClick,
                onSelect,
                left,
                markToggle as NullaryFunction,
                composerImpl, 0, 0
            )
            composerImpl.endGroup(false)
            return
        }
        composerImpl.skipToGroupEnd()
    }

    internal class EpisodeCardInvokeAction(
        private val onEpisodeClick: UnaryFunction,
        private val episode: Episode
    ) : NullaryFunction {

        fun invoke_2() {
            onEpisodeClick.invoke(episode)
        }

        override fun invoke(): Any? {
            invoke_2()
            return Unit.INSTANCE
        }
    }

    internal class EpisodeSelectInvokeAction(
        private val onEpisodeSelect: UnaryFunction,
        private val episode: Episode
    ) : NullaryFunction {

        fun invoke_2() {
            onEpisodeSelect.invoke(episode)
        }

        override fun invoke(): Any? {
            invoke_2()
            return Unit.INSTANCE
        }
    }

    internal class EpisodeMarkToggleInvokeAction(
        private val onEpisodeMarkToggle: UnaryFunction,
        private val episode: Episode
    ) : NullaryFunction {

        fun invoke_2() {
            onEpisodeMarkToggle.invoke(episode)
        }

        override fun invoke(): Any? {
            invoke_2()
            return Unit.INSTANCE
        }
    }

    /**
     * The casts throw ClassCastException if the arguments are not the expected types. The result
     * is always Unit.INSTANCE.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        invoke(p1 as LazyItemScope, (p2 as Number).toInt(), p3 as Composer, (p4 as Number).toInt())
        return Unit.INSTANCE
    }
}
