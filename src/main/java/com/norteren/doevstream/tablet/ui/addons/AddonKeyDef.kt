package com.norteren.doevstream.tablet.ui.addons

/**
 * Pairs the label shown to the user with the value actually used; visible only in this file.
 */
private data class AddonKeyDef(val display: String, val value: String)
