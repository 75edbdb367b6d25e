package com.norteren.doevstream.feature.player

import android.app.Activity
import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.norteren.doevstream.core.database.PlaybackSignals
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.di.DatabaseModule
import com.norteren.doevstream.core.database.profile.CurrentProfileProvider
import com.norteren.doevstream.core.database.profile.ProfileScopedAddons
import com.norteren.doevstream.core.database.repository.PreferredStreamSourceRepository
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository
import com.norteren.doevstream.core.database.repository.WatchPositionRepository
import com.norteren.doevstream.core.network.di.NetworkModule
import com.norteren.doevstream.core.network.interceptor.TraktAuthInterceptor
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.ResumePositionResolver
import com.norteren.doevstream.core.supabase.SupabaseModule
import com.norteren.doevstream.core.supabase.SyncQueueRepository
import com.norteren.doevstream.core.supabase.TraktWatchedRepository
import com.norteren.doevstream.core.supabase.WatchProgressSyncRepository
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import javax.inject.Provider

/**
 * Test application standing in for TabletApp until the app's Dagger component is built: it wires
 * the singletons PlayerViewModel needs the way DaggerTabletApp_HiltComponents_SingletonC does, and
 * answers Hilt's activity and view-model entry points for PlayerActivity.
 */
class PlayerTestApp : Application(), GeneratedComponentManager<Any> {
    val graph by lazy { PlayerGraph(this) }
    override fun generatedComponent(): Any = graph
}

class PlayerGraph(private val app: Application) : HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent {
    val prefs = AppPreferences(app)
    val db = DatabaseModule.provideDatabase(app)
    private val currentProfile = CurrentProfileProvider(prefs)
    val watchHistory = WatchHistoryRepository(DatabaseModule.provideWatchHistoryDao(db), currentProfile)
    val watchPositions = WatchPositionRepository(DatabaseModule.provideWatchPositionDao(db), currentProfile)
    val preferredSources = PreferredStreamSourceRepository(DatabaseModule.providePreferredStreamSourceDao(db), currentProfile)
    private val gson = NetworkModule.provideGson()
    private val okHttp = NetworkModule.provideOkHttpClient(NetworkModule.provideLoggingInterceptor())
    private val supabase = SupabaseModule.provideSupabaseClient()
    private val auth = AuthRepository(supabase, DatabaseModule.provideSearchHistoryDao(db), prefs)
    private val progressSync = WatchProgressSyncRepository(
        supabase, auth, SyncQueueRepository(DatabaseModule.providePendingSyncOpDao(db), supabase, auth),
    )

    private fun playerViewModel() = PlayerViewModel(
        app, watchHistory, watchPositions, ResumePositionResolver(watchPositions, progressSync, currentProfile, auth),
        NetworkModule.provideTraktService(okHttp, gson, "test-client", TraktAuthInterceptor()), prefs,
        ProfileScopedAddons(DatabaseModule.provideAddonDao(db), currentProfile),
        NetworkModule.provideStremioService(NetworkModule.provideStremioOkHttpClient(okHttp), gson), gson,
        progressSync, auth, TraktWatchedRepository(supabase), PlaybackSignals(), preferredSources,
    )

    override fun retainedComponentBuilder() = object : ActivityRetainedComponentBuilder {
        override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = this
        override fun build(): ActivityRetainedComponent = Retained()
    }

    private inner class Retained : ActivityRetainedComponent, GeneratedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
        private val lifecycle = RetainedLifecycleImpl()
        override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycle
        override fun activityComponentBuilder() = object : ActivityComponentBuilder {
            override fun activity(activity: Activity) = this
            override fun build(): ActivityComponent = ActivityC()
        }
    }

    private inner class ActivityC : ActivityComponent, GeneratedComponent, PlayerActivity_GeneratedInjector,
        DefaultViewModelFactories.ActivityEntryPoint {
        override fun injectPlayerActivity(playerActivity: PlayerActivity) = Unit
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                mapOf<Class<*>, Boolean>(PlayerViewModel::class.java to true), ViewModelBuilder(),
            )
    }

    private inner class ViewModelBuilder : ViewModelComponentBuilder {
        override fun savedStateHandle(handle: SavedStateHandle) = this
        override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle) = this
        override fun build(): ViewModelComponent = ViewModelC()
    }

    private inner class ViewModelC : ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> =
            mapOf(PlayerViewModel::class.java to Provider<ViewModel> { playerViewModel() })
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
    }
}
