/*
 * Reads the current active profile from a Compose State; inside a snapshotFlow the value read is
 * tracked, so profile changes re-emit.
 */
package com.norteren.doevstream.tablet.ui.home

import com.norteren.doevstream.core.supabase.RemoteWatchProfile
import androidx.compose.runtime.State

/**
 * Returns null while the state holds no active profile.
 */
internal fun latestProfileOf(latestActiveProfile: State<RemoteWatchProfile?>): RemoteWatchProfile? =
    activeProfileState(latestActiveProfile)

/** The active profile the state holds right now. */
internal fun activeProfileState(latestActiveProfile: State<RemoteWatchProfile?>): RemoteWatchProfile? =
    latestActiveProfile.value
