package com.norteren.doevstream.feature.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Drops the previous localizations and relaunches localization of the
 * visible items in the new language.
 */
internal class HomeStateEmitter(private val viewModel: HomeViewModel) : FlowCollector<String> {
    override suspend fun emit(language: String) {
        // Old titles are cleared first so no row shows text in the previous language while
        // localization is running.
        viewModel._state.update { it.copy(localizedTitles = emptyMap()) }

        val rowItems = buildList {
            for (row in viewModel._state.value.rows) addAll(row.items)
        }
        // An item that is both a hero and in a row, or in several rows, is localized once.
        val items = (viewModel._state.value.heroItems + rowItems).distinctBy { it.id }

        viewModel.launchLocalization(items, language)
    }
}
