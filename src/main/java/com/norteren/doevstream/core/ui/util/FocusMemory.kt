package com.norteren.doevstream.core.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.focus.FocusRequester

/** Remembers a card **index** on a row, saved across recreation, starting at [initial]. */
@Composable
public fun rememberFocusIndex(initial: Int = 0): MutableIntState = rememberSaveable { mutableIntStateOf(initial) }

/** Remembers a [FocusRequester] for use inside a composable. */
@Composable
public fun rememberTvFocusRequester(): FocusRequester = remember { FocusRequester() }
