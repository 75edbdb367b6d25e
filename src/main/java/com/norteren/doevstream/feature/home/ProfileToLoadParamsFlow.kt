package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.ContentLocalizationRepository
import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.supabase.RemoteWatchProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Transformación perfil → [MoviesShowsProviderViewModel.LoadParams]. Por cada perfil emitido por la
 * fuente aplica el mapeo y lo reemite; un perfil nulo o sin `id` se emite como `null`.
 */
internal class ProfileToLoadParamsFlow(
    private val upstream: Flow<RemoteWatchProfile?>,
) : Flow<MoviesShowsProviderViewModel.LoadParams?> {
    /**
     * The upstream is collected sequentially, so each profile is mapped and emitted before the
     * next one is read; emitting null tells the consumer there is no profile.
     */
    override suspend fun collect(collector: FlowCollector<MoviesShowsProviderViewModel.LoadParams?>) {
        upstream.collect { profile ->
            collector.emit(
                profile
                    ?.takeIf { it.id != null }
                    ?.let { each ->
                        MoviesShowsProviderViewModel.LoadParams(
                            language = ContentLocalizationRepository.normalizeTmdbLanguage(each.languageCode),
                            isKids = each.isKids,
                            band = KidsBand.fromAge(each.kidsAge),
                            profileId = each.id!!,
                        )
                    },
            )
        }
    }
}
