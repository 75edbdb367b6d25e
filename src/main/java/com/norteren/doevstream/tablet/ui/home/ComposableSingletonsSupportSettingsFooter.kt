package com.norteren.doevstream.tablet.ui.home

import com.norteren.doevstream.tablet.R
import unnamed.ButtonContentScope
import unnamed.ComposableBlock
import unnamed.ComposableBlockImpl
import unnamed.Composer
import unnamed.FontWeights
import unnamed.SlotComposer
import unnamed.StringResources
import unnamed.TextUnits
import unnamed.Texts

/**
 * Holds one shared content block for the support button, so the same instance is reused on every
 * composition.
 */
object `ComposableSingletons$SupportSettingsFooterKt` {
    internal val `lambda$_796581070`: ComposableBlock = ComposableBlockImpl(
        -796581070,
        false
    ) { scope: ButtonContentScope, composer: Composer, changed: Int ->
        val shouldCompose = (changed and 0x11) != 16
        // Bit 0 of changed is the group key passed to shouldRun; a changed value of 16 gives false
        // for shouldCompose and key 0.
        val groupKey = changed and 1

        val composerImpl = composer as SlotComposer
        // When the composer declines to run, the group must be skipped so that its stored slots
        // stay aligned.
        if (composerImpl.shouldRun(groupKey, shouldCompose)) {
            // Single-line label of the support button
            Texts.text(
                StringResources.getString(composerImpl, R.string.support_button),
                null,
                0L,
                TextUnits.sp(13),
                null,
                FontWeights.labelWeight,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                1,
                0,
                null,
                null,
                composerImpl,
                1597440,
                24576,
                245678
            )
        } else {
            composerImpl.skipGroup()
        }
    }
}
