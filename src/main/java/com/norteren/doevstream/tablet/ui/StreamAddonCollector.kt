package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.network.model.AddonManifest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that rebuilds the addon chips from the installed addons that
 * serve the `stream` resource and writes them into
 * [TvDetailViewModel._state].
 */
internal class StreamAddonCollector(
    private val model: TvDetailViewModel,
    private val scope: CoroutineScope,
) : FlowCollector<List<AddonEntity>> {
    override suspend fun emit(value: List<AddonEntity>) {
        val streamChips =
            value.filter { entity ->
                try {
                    // A manifest that fails to parse or lacks a resources list throws here and the
                    // addon is dropped rather than failing the whole emission.
                    model.gson
                        .fromJson(
                            entity.manifestJson,
                            AddonManifest::class.java,
                        ).resources.contains("stream")
                } catch (_: Exception) {
                    false
                }
            }.map { entity ->
                val adult = runCatching {
                    // Parsing again per entity; any parse failure or missing hint counts as not
                    // adult.
                    model.gson.fromJson(entity.manifestJson, AddonManifest::class.java)?.behaviorHints?.adult
                }.getOrDefault(false) == true
                TvDetailViewModel.AddonChip(entity.id, entity.name, entity.logo, entity.manifestUrl, adult)
            }
        // compareAndSet loop: retry until the chips are written on top of the latest state
        while (true) {
            val current = model._state.value
            val next =
                current.copy(streamAddons = streamChips)
            // compareAndSet compares by equality, so the write only lands if no other writer
            // changed the state since it was read; otherwise re-read and retry.
            if (model._state.compareAndSet(current, next)) break
        }
    }
}
