package com.norteren.doevstream.tablet.ui.components

import unnamed.ComposeColors

/**
 * icon holds a ComposeColors value, not an image resource.
 */
data class PanelItem(val id: String, val label: String, val sublabel: String? = null, val icon: ComposeColors)
