@file:JvmName("TvAddonKeyboardKt")

package com.norteren.doevstream.tablet.ui.addons

import com.norteren.doevstream.tablet.ui.components.TvKeyPressAnimation

/**
 * Pairs the label shown to the user with the value actually used; visible only in this module.
 */
internal data class AddonKeyDef(val display: String, val value: String)

/** A key of the addon keyboard clicked with the remote: press animation, then the key's value is typed. */
internal fun onSquareKeyClicked(onKey: (String) -> Unit, key: AddonKeyDef, animation: TvKeyPressAnimation) {
    animation.triggerPress()
    onKey(key.value)
}

/** The same key touched on screen; it types the same value. */
internal fun onSquareKeyPressed(onKey: (String) -> Unit, key: AddonKeyDef, animation: TvKeyPressAnimation) {
    animation.triggerPress()
    onKey(key.value)
}
