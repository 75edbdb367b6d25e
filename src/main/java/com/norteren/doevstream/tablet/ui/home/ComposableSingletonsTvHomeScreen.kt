package com.norteren.doevstream.tablet.ui.home

import com.norteren.doevstream.core.ui.R
import unnamed.Alignments
import unnamed.Arrangements
import unnamed.BoxPolicies
import unnamed.ColorValues
import unnamed.ColumnPolicies
import unnamed.ComposableBlock
import unnamed.ComposableBlockImpl
import unnamed.Composer
import unnamed.IconComposables
import unnamed.KeyHashes
import unnamed.LayoutHelpers
import unnamed.ListItemScope
import unnamed.ModeFlagHolder
import unnamed.ModifierMaterializer
import unnamed.ModifierRoot
import unnamed.NodeFactories
import unnamed.SizeModifiers
import unnamed.SlotComposer
import unnamed.Spacers
import unnamed.StringResources
import unnamed.TextUnits
import unnamed.Texts
import unnamed.Updaters

object `ComposableSingletons$TvHomeScreenKt` {
    /**
     * Empty-state block shown when there are no addons: the box holds a column with an icon, a gap
     * of 4 and a text line.
     */
    internal val `lambda$1885131770`: ComposableBlock = ComposableBlockImpl(
        1885131770,
        false
    ) { scope: ListItemScope, composer: Composer, changed: Int ->
        val shouldCompose = (changed and 0x11) != 16
        val groupKey = changed and 1

        val composerImpl = composer as SlotComposer

        if (composerImpl.shouldRun(groupKey, shouldCompose)) {
            val base = ModifierRoot.empty
            // Full width with 24 of vertical padding and no horizontal padding.
            val columnModifier = LayoutHelpers.paddingSymmetric(
                SizeModifiers.fillWidth(base, 1.0f), 0.0f, 24.0f, 1
            )
            val boxAlignment = Alignments.contentAlignment
            val boxPolicy = BoxPolicies.boxPolicy(
                boxAlignment, false
            )
            // The key hash and the locals are read before startNode, so they belong to the
            // enclosing group, not to the new node.
            val hash = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentLocals()
            val composedModifier = ModifierMaterializer.materialize(
                composerImpl, columnModifier
            )

            // Outer box node
            composerImpl.startNode()

            val inserting = composerImpl.inserting
            val constructor = NodeFactories.layoutNode
            // A new node is created only while inserting; on recomposition the existing node is
            // reused, so the updates below apply to it.
            if (inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }

            // The measure policy, the locals and the key hash are set before the materialized
            // modifier, all on the node just started.
            Updaters.set(
                composerImpl, ModeFlagHolder.lazyFlagPolicy, boxPolicy
            )
            Updaters.set(
                composerImpl, ModeFlagHolder.lazyValuePolicy, localMap
            )

            val composeResId = hash
            val boxedHash = composeResId
            Updaters.set(
                composerImpl, ModeFlagHolder.lazyBitPolicy, boxedHash
            )
            // Marks the node as changed after the key hash, before the modifier is applied.
            Updaters.markUpdated(composerImpl)

            Updaters.set(
                composerImpl, ModeFlagHolder.lazyNullPolicy, composedModifier
            )

            val rowAlignment = Alignments.horizontalAlignment
            val rowPolicy = ColumnPolicies.columnPolicy(
                Arrangements.verticalArrangement, rowAlignment, composerImpl, 48
            )

            // Read again here because the composer position has moved inside the outer node.
            val hash1 = composerImpl.compoundKeyHash.hashCode()
            val localMap1 = composerImpl.currentLocals()
            val rowModifier = ModifierMaterializer.materialize(
                composerImpl, base
            )

            // Inner node holding the icon and the text
            composerImpl.startNode()

            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }

            Updaters.set(
                composerImpl, ModeFlagHolder.lazyFlagPolicy, rowPolicy
            )
            Updaters.set(
                composerImpl, ModeFlagHolder.lazyValuePolicy, localMap1
            )

            // The inner node sets its key hash through updateKeyHash rather than through set and
            // markUpdated as the outer node does.
            KeyHashes.updateKeyHash(
                hash1, composerImpl, ModeFlagHolder.lazyBitPolicy, composerImpl
            )
            Updaters.set(
                composerImpl, ModeFlagHolder.lazyNullPolicy, rowModifier
            )

            val colors = LayoutHelpers.emptyStateIcon()
            val contentColor = ColorValues.contentColor

            // Icon is drawn at 20 with 0.3 alpha of the content colour so it reads as a muted
            // empty-state marker.
            IconComposables.icon(
                colors, null, SizeModifiers.size(base, 20.0f), ColorValues.withAlpha(
                    0.3f, contentColor
                ), composerImpl, 3504, 0
            )
            Spacers.spacer(composerImpl, SizeModifiers.height(base, 4.0f))
            // The empty-addons message uses 0.5 alpha at 9 sp, matching the muted icon above it.
            Texts.text(
                StringResources.getString(composerImpl, R.string.addons_none),
                null,
                ColorValues.withAlpha(
                    0.5f, contentColor
                ),
                TextUnits.sp(9),
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composerImpl,
                24960,
                0,
                262122
            )

            // Closes the inner node and then the outer box, in reverse order of the two startNode
            // calls; dropping one leaves the groups unbalanced.
            composerImpl.endGroup(true)
            composerImpl.endGroup(true)
        } else {
            composerImpl.skipGroup()
        }
    }
    /**
     * Fixed vertical gap of 8 between list items.
     */
    internal val `lambda$_1858226948`: ComposableBlock = ComposableBlockImpl(
        -1858226948,
        false
    ) { scope: ListItemScope, composer: Composer, changed: Int ->
        val shouldCompose = (changed and 0x11) != 16
        val groupKey = changed and 1

        val composerImpl = composer as SlotComposer
        if (composerImpl.shouldRun(groupKey, shouldCompose)) {
            Spacers.spacer(composerImpl, SizeModifiers.height(ModifierRoot.empty, 8.0f))
        } else {
            composerImpl.skipGroup()
        }
    }
    /**
     * Fixed vertical gap of 64, larger than the 8 gap above.
     */
    internal val `lambda$74013053`: ComposableBlock = ComposableBlockImpl(
        74013053,
        false
    ) { scope: ListItemScope, composer: Composer, changed: Int ->
        val shouldCompose = (changed and 0x11) != 16
        val groupKey = changed and 1

        val composerImpl = composer as SlotComposer
        if (composerImpl.shouldRun(groupKey, shouldCompose)) {
            Spacers.spacer(composerImpl, SizeModifiers.height(ModifierRoot.empty, 64.0f))
        } else {
            composerImpl.skipGroup()
        }
    }
}
