/*
 * Advances the backdrop index in the model's state every five seconds until the calling coroutine
 * is cancelled.
 */
package com.norteren.doevstream.tablet.ui.profile

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

    final class AutoRotateBackdrops(private val model: ProfileSelectorViewModel) {

            suspend fun rotate() {
                val cycles = 5000L
            while (true) {
                delay(cycles)
                val currentState = model._state.value
                if (currentState.backdropUrls.size > 1) {
                    model._state.update {
                        // Wraps to zero past the end: with 3 URLs, index 2 becomes 0.
                        val next = (it.currentBackdropIndex + 1) % it.backdropUrls.size
                        it.copy(currentBackdropIndex = next)
                    }
                }
            }
        }
    }
