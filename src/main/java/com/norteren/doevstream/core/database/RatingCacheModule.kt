/*
 * Binds the RatingCacheStore interface to RoomRatingCacheStore in the singleton component, so
 * everything that injects the interface shares one Room-backed instance.
 */
package com.norteren.doevstream.core.database

import com.norteren.doevstream.core.network.RatingCacheStore
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class RatingCacheModule {

    @Binds
    @Singleton
    abstract fun bindRatingCacheStore(impl: RoomRatingCacheStore): RatingCacheStore
}
