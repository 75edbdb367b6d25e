/*
 * Maps the kidsAge of the profile matching localId, or null if none matches, to a KidsBand.
 */
package com.norteren.doevstream.tablet.ui.search

import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.supabase.RemoteWatchProfile

internal suspend fun findKidsBand(localId: String, profiles: List<RemoteWatchProfile>): KidsBand {
    val age = profiles.firstOrNull { it.id == localId }?.kidsAge
    return KidsBand.fromAge(age)
}
