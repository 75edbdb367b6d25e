package com.norteren.doevstream.tablet.ui.home

import com.norteren.doevstream.core.supabase.RemoteWatchProfile
import unnamed.gc6

/**
 * Can return null. awaitLatestProfile suspends until this returns a non-null value.
 */
private fun latestProfileOf(latestActiveProfile: gc6): RemoteWatchProfile? =
    activeProfileState(latestActiveProfile)
