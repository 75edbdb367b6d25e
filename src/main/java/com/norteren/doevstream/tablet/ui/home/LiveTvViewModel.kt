package com.norteren.doevstream.tablet.ui.home

import unnamed.ArrayListsKt

/**
 * Type values recognised as live TV: channel and tv.
 */
private val LIVE_TV_TYPES = ArrayListsKt.listOf("channel", "tv")
