/*
 * Declares Retrofit GET calls for Stremio addon resources and builds their URLs from an addon
 * base. Each builder strips trailing slashes from the base and appends resource, type, id and a
 * .json suffix; the caller passes the result to the matching service method.
 */
package com.norteren.doevstream.core.network.api

import com.norteren.doevstream.core.network.model.AddonManifest
import com.norteren.doevstream.core.network.model.CatalogResponse
import com.norteren.doevstream.core.network.model.MetaResponse
import com.norteren.doevstream.core.network.model.StreamResponse
import com.norteren.doevstream.core.network.model.SubtitleResponse
import retrofit2.http.GET
import retrofit2.http.Url

interface StremioAddonService {
    @GET
    suspend fun getManifest(@Url url: String): AddonManifest

    @GET
    suspend fun getCatalog(@Url url: String): CatalogResponse

    @GET
    suspend fun getMeta(@Url url: String): MetaResponse

    @GET
    suspend fun getStreams(@Url url: String): StreamResponse

    @GET
    suspend fun getSubtitles(@Url url: String): SubtitleResponse
}


// URL builders for Stremio addon endpoints

fun buildCatalogUrl(base: String, type: String, id: String, skip: Int = 0): String {
    // Example: skip 40 gives base/catalog/movie/top/skip=40.json; a skip of 0 or below adds
    // nothing.
    val skipParam = if (skip > 0) "/skip=$skip" else ""
    return "${base.trimEnd('/')}/catalog/$type/$id$skipParam.json"
}

fun buildGenreCatalogUrl(base: String, type: String, id: String, genre: String, skip: Int = 0): String {
    // Extras share one segment joined by &: genre Drama with skip 20 gives
    // .../genre=Drama&skip=20.json.
    val skipParam = if (skip > 0) "&skip=$skip" else ""
    return "${base.trimEnd('/')}/catalog/$type/$id/genre=$genre$skipParam.json"
}

fun buildSearchUrl(base: String, type: String, id: String, query: String): String =
    "${base.trimEnd('/')}/catalog/$type/$id/search=$query.json"

fun buildMetaUrl(base: String, type: String, id: String): String =
    "${base.trimEnd('/')}/meta/$type/$id.json"

fun buildStreamUrl(base: String, type: String, id: String): String =
    "${base.trimEnd('/')}/stream/$type/$id.json"

fun buildSubtitleUrl(base: String, type: String, id: String): String =
    "${base.trimEnd('/')}/subtitles/$type/$id.json"
