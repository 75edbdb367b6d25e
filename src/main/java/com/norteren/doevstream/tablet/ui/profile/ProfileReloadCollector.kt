/*
 * Reloads profiles on each true value and ignores false, so repeated true values reload
 * repeatedly.
 */
package com.norteren.doevstream.tablet.ui.profile

import kotlinx.coroutines.flow.FlowCollector

    final class ProfileReloadCollector(private val model: ProfileSelectorViewModel) : FlowCollector<Boolean> {

        override suspend fun emit(isReady: Boolean) {
            if (isReady) {
                model.loadProfiles()
            }
        }
    }
