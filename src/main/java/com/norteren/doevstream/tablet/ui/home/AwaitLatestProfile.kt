package com.norteren.doevstream.tablet.ui.home

import androidx.compose.runtime.snapshotFlow
import com.norteren.doevstream.core.supabase.RemoteWatchProfile
import kotlinx.coroutines.flow.first
import androidx.compose.runtime.State

// Espera até que o estado tenha um perfil ativo não nulo.
private suspend fun awaitLatestProfile(latestActiveProfile: State<RemoteWatchProfile?>): RemoteWatchProfile? =
    snapshotFlow { latestProfileOf(latestActiveProfile) }
        .first { it != null }
