package com.norteren.doevstream.core.network.api

import com.norteren.doevstream.core.network.model.AddonManifest
import com.norteren.doevstream.core.network.model.CatalogResponse
import com.norteren.doevstream.core.network.model.MetaResponse
import com.norteren.doevstream.core.network.model.StreamResponse
import com.norteren.doevstream.core.network.model.SubtitleResponse
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Every call takes a full URL, so one service instance can reach any add-on or Cinemeta without a
 * fixed base path.
 */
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
