/*
 * Builds the root of the TV interface: one navigation graph of screens drawn over a shared,
 * blurred and dimmed backdrop, plus the logic that starts playback and reads back what the player
 * reports. The view models and the tab selection are held above the NavHost, so every screen
 * shares them and they survive moving between routes. Session changes, pending addon deep links
 * and tab visibility are watched by effects that navigate or reset state on their own. Playback
 * either goes to PlayerActivity, whose result may open a detail screen, or to an external app
 * through ACTION_VIEW, whose reported position is passed to ExternalPlayerViewModel.handleResult.
 */
package com.norteren.doevstream.tablet.navigation

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import coil.compose.AsyncImage
import com.norteren.doevstream.core.network.isLiveChannel
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.theme.LocalHazeState
import com.norteren.doevstream.core.ui.welcome.WelcomeBackdrop
import com.norteren.doevstream.core.ui.welcome.WelcomeScreen
import com.norteren.doevstream.core.ui.welcome.welcomeInitialCode
import com.norteren.doevstream.feature.addons.AddonManagerViewModel
import com.norteren.doevstream.feature.home.HomeViewModel
import com.norteren.doevstream.feature.home.openPremiumUnlock
import com.norteren.doevstream.feature.player.PlayerActivity
import com.norteren.doevstream.feature.settings.WelcomeViewModel
import com.norteren.doevstream.tablet.ExternalPlayerViewModel
import com.norteren.doevstream.tablet.ui.TvDetailScreen
import com.norteren.doevstream.tablet.ui.TvSearchScreen
import com.norteren.doevstream.tablet.ui.account.TvDevicesScreen
import com.norteren.doevstream.tablet.ui.account.TvDevicesViewModel
import com.norteren.doevstream.tablet.ui.addons.TvInstallAddonScreen
import com.norteren.doevstream.tablet.ui.auth.AuthMode
import com.norteren.doevstream.tablet.ui.auth.AuthViewModel
import com.norteren.doevstream.tablet.ui.auth.TvAuthBackdropViewModel
import com.norteren.doevstream.tablet.ui.auth.TvAuthScreen
import com.norteren.doevstream.tablet.ui.home.AdultViewModel
import com.norteren.doevstream.tablet.ui.home.LiveTvViewModel
import com.norteren.doevstream.tablet.ui.home.MyStuffAddonsViewModel
import com.norteren.doevstream.tablet.ui.home.TvHomeScreen
import com.norteren.doevstream.tablet.ui.home.TvTab
import com.norteren.doevstream.tablet.ui.profile.ProfileSelectorViewModel
import com.norteren.doevstream.tablet.ui.profile.TvProfileCreateScreen
import com.norteren.doevstream.tablet.ui.profile.TvProfileEditScreen
import com.norteren.doevstream.tablet.ui.profile.TvProfileSelectorScreen
import com.norteren.doevstream.tablet.ui.theme.TvGlassStyles
import com.norteren.doevstream.tablet.ui.theme.tvGlass
import com.norteren.doevstream.tablet.util.TvDeepLinkViewModel
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource
import io.github.jan.supabase.auth.status.SessionStatus
import kotlinx.coroutines.launch

@Composable
fun TvNavHost() {
    hiltViewModel<TvDevicesViewModel>()
    val authViewModel: AuthViewModel = hiltViewModel()
    val profileViewModel: ProfileSelectorViewModel = hiltViewModel()
    // Stays null until the profile flow first emits, so the per-profile addon view model below is
    // first keyed on null.
    val activeProfileId by profileViewModel.activeProfileId.collectAsState(initial = null)
    val profileState by profileViewModel.state.collectAsState()
    // One per active profile: its start installs the default addons, so a profile picked after
    // the app started (a first sign-in) gets them too.
    hiltViewModel<AddonManagerViewModel>(key = activeProfileId)
    val sessionStatus by authViewModel.sessionStatus.collectAsState()
    val deepLinkViewModel: TvDeepLinkViewModel = hiltViewModel()
    val pendingAddonUrl by deepLinkViewModel.pendingAddonUrl.collectAsState()
    val scope = rememberCoroutineScope()
    val hazeState = remember { HazeState() }
    val backdropViewModel: TvAuthBackdropViewModel = hiltViewModel()
    val backdropUrls by backdropViewModel.backdropUrls.collectAsState()
    val backdropIndex by backdropViewModel.currentIndex.collectAsState()
    val navController = rememberNavController()
    val context = LocalContext.current
    val homeViewModel: HomeViewModel = hiltViewModel()
    val watchHistory by homeViewModel.watchHistory.collectAsState()
    val externalPlayerViewModel: ExternalPlayerViewModel = hiltViewModel()
    val defaultPlayer by externalPlayerViewModel.defaultPlayer.collectAsState()
    // Held here rather than inside the Home destination, so the chosen tab is kept while Search or
    // Detail is on top and is still set when Home comes back.
    var selectedTab by remember { mutableStateOf(TvTab.Home) }
    // Set only by the Search screen's callback and cleared by Home's callback once Home has
    // reacted to it.
    var returnedFromSearch by remember { mutableStateOf(false) }
    val liveTvViewModel: LiveTvViewModel = hiltViewModel()
    val hasLiveTvAddon by liveTvViewModel.hasLiveTvAddon.collectAsState()
    val liveTvRows by liveTvViewModel.liveTvRows.collectAsState()
    val adultViewModel: AdultViewModel = hiltViewModel()
    val showAdultTab by adultViewModel.showAdultTab.collectAsState()
    val adultRows by adultViewModel.adultRows.collectAsState()
    val isKids by adultViewModel.isKids.collectAsState()
    val addonRows by hiltViewModel<MyStuffAddonsViewModel>().addonRows.collectAsState()

    // The Live TV and Adult tabs are only shown when their content is available.
    val visibleTabs = remember(hasLiveTvAddon, showAdultTab) {
        TvTab.entries.filter { tab ->
            when (tab) {
                TvTab.LiveTV -> hasLiveTvAddon
                TvTab.Adult -> showAdultTab
                else -> true
            }
        }
    }
    // If the selected tab's content goes away, for example the Live TV addon is removed while
    // LiveTV is selected, the tab falls back to Home instead of pointing at a hidden tab.
    LaunchedEffect(visibleTabs, selectedTab) {
        if (!visibleTabs.contains(selectedTab)) {
            selectedTab = TvTab.Home
        }
    }

    val backStackEntry by navController.currentBackStackEntryAsState()
    // This is the declared route pattern of the destination, not the route with its arguments
    // filled in, which is why Detail is matched by prefix below.
    val currentRoute = backStackEntry?.destination?.route

    // A pending addon deep link is only opened from screens where an install dialog makes sense.
    LaunchedEffect(pendingAddonUrl, currentRoute) {
        // The effect runs again whenever the route changes, so a link that arrives on a screen not
        // allowed here stays pending. For example, a link received on the profile selector is
        // opened once a profile is picked and Home becomes current.
        val url = pendingAddonUrl ?: return@LaunchedEffect
        if (currentRoute != TvScreen.Home.route) {
            if ((currentRoute == null || !currentRoute.startsWith("tv_detail")) &&
                currentRoute != TvScreen.Search.route &&
                currentRoute != TvScreen.Devices.route
            ) {
                return@LaunchedEffect
            }
        }
        // The link is consumed before the kids check, so on a kids profile it is dropped without
        // any navigation rather than kept for later.
        deepLinkViewModel.consumeAddonUrl()
        // Reads the flow's current value at this moment instead of the collected isKids, so a
        // profile switch that has not recomposed yet is still respected.
        if (!adultViewModel.isKids.value) {
            navController.navigate(TvScreen.InstallAddon.createRoute(url))
        }
    }

    // A sign-in or pairing leaves loading and the auth screens for the profile selector; a
    // sign-out goes to Welcome only while the welcome step is still to be done.
    LaunchedEffect(sessionStatus) {
        // Also runs once on first composition with the initial status, which is what moves the
        // graph off the blank Loading route.
        applySessionRedirect(navController, profileViewModel, context, sessionStatus)
    }

    val playerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        val data = result.data
        // Any other result code, such as a cancelled player, leaves the navigation unchanged.
        if (result.resultCode == Activity.RESULT_OK) {
            val resultType = data?.getStringExtra("result_type")
            val resultId = data?.getStringExtra("result_id")
            // Missing data or a missing extra both give 0, and a season of 0 means the plain
            // detail route is used instead of the episode route.
            val resultSeason = data?.getIntExtra("result_season", 0) ?: 0
            val resultEpisode = data?.getIntExtra("result_episode", 0) ?: 0
            // Read from the returned data, not from the launch intent, so what happens here
            // depends on what PlayerActivity puts back.
            val launchSource = data?.getStringExtra("launch_source")

            // Playback started from a detail-like screen returns there by itself.
            if (launchSource != "episode" && launchSource != "detail" && launchSource != "resume") {
                // Example: type "series", an id, season 2 and episode 5 from an unlisted source
                // open Detail with episode 2x5 preselected; a movie result with an id opens the
                // plain Detail route.
                if (resultType == "series" && resultId != null && resultSeason > 0) {
                    navController.navigate(
                        TvScreen.Detail.createRouteWithEpisode(resultType, resultId, resultSeason, resultEpisode),
                    )
                } else if (resultType != null && resultId != null) {
                    navController.navigate(TvScreen.Detail.createRoute(resultType, resultId))
                }
            }
        }
    }

    // An external player's result carries no content identity, so the metadata of the item being
    // played is kept here between the launch and the result callback.
    var pendingExtMeta by remember { mutableStateOf<ExternalPlayMeta?>(null) }

    val externalPlayerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        val meta = pendingExtMeta ?: return@rememberLauncherForActivityResult
        // Cleared before the data check, so a result without data still discards the metadata and
        // a later result cannot be matched with stale metadata.
        pendingExtMeta = null
        val data = result.data ?: return@rememberLauncherForActivityResult
        // -1 marks an absent extra. Example: extra_position 120000 with extra_duration 100000
        // marks the item completed; extra_position 50000 with no duration keeps 50000 as the
        // position and 0 as the duration, not completed.
        var position = data.getLongExtra("extra_position", -1L)
        val reportedDuration = data.getLongExtra("extra_duration", -1L)
        var completed = false
        var duration: Long
        if (position >= 0L) {
            duration = if (reportedDuration > 0L) reportedDuration else 0L
            if (reportedDuration > 0L && position >= reportedDuration) {
                completed = true
            }
        } else {
            position = 0L
            duration = 0L
        }
        // Players that don't report extra_position fall back to the plain position/duration extras.
        if (position == 0L && !completed) {
            // A reported completion counts even when no duration comes with it; then position and
            // duration stay 0 and handleResult is still called with completed set to true.
            if (data.getStringExtra("end_by") == "playback_completion") {
                val endDuration = data.getIntExtra("duration", -1)
                if (endDuration > 0) {
                    position = endDuration.toLong()
                    duration = position
                }
                completed = true
            } else {
                val intPosition = data.getIntExtra("position", -1)
                val intDuration = data.getIntExtra("duration", -1)
                // Only a positive int position is taken; its duration is kept only when it is
                // positive, otherwise 0.
                if (intPosition > 0) {
                    position = intPosition.toLong()
                    duration = if (intDuration > 0) intDuration.toLong() else 0L
                }
            }
        }
        // When neither extra set gave a position and no completion was reported, for example a
        // player closed at once, nothing is recorded.
        if (position > 0L || completed) {
            externalPlayerViewModel.handleResult(
                meta.type,
                meta.contentId,
                meta.title,
                meta.poster,
                meta.season,
                meta.episode,
                position,
                duration,
                completed,
            )
        }
    }

    // Hands the stream to an external player; without a stream URL the built-in player is used.
    fun launchExternalPlayer(
        type: String,
        contentId: String,
        title: String,
        poster: String?,
        season: Int,
        episode: Int,
        streamUrl: String?,
        infoHash: String?,
    ) {
        // An empty URL is treated like a missing one, so such items and infoHash-only items go to
        // the built-in player further down.
        if (streamUrl != null && streamUrl.length != 0) {
            // Set before the activity starts so the result callback finds it; the catch below
            // resets it when the launch fails.
            pendingExtMeta = ExternalPlayMeta(type, contentId, title, poster, season, episode)
            homeViewModel.onPlaybackStarted(contentId)
            scope.launch {
                // The suspend lookup runs before the intent is built, so the external app starts
                // only after the resume position is known.
                val resumePosition = externalPlayerViewModel.getResumePosition(contentId, season, episode)
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(Uri.parse(streamUrl), "video/*")
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.putExtra("title", title)
                if (resumePosition > 0L) {
                    // Passed as an Int under "position"; a resume position of 0 or less sends no
                    // position at all.
                    intent.putExtra("position", resumePosition.toInt())
                }
                // Asks the external player to send back a result, which is the only way the
                // callback above gets position extras.
                intent.putExtra("return_result", true)
                try {
                    externalPlayerLauncher.launch(intent)
                } catch (e: Exception) {
                    pendingExtMeta = null
                    Toast.makeText(context, context.getString(R.string.player_none_installed), Toast.LENGTH_SHORT).show()
                    val fallback = Intent(context, PlayerActivity::class.java)
                    fallback.putExtra("type", type)
                    fallback.putExtra("contentId", contentId)
                    fallback.putExtra("title", title)
                    fallback.putExtra("poster", poster)
                    fallback.putExtra("streamUrl", streamUrl)
                    fallback.putExtra("launch_source", "detail")
                    if (season > 0) {
                        fallback.putExtra("season", season)
                    }
                    if (episode > 0) {
                        fallback.putExtra("episode", episode)
                    }
                    playerLauncher.launch(fallback)
                }
            }
            // Returns at once while the coroutine finishes the launch later, so the built-in
            // launch below never runs as well.
            return
        }
        // Built-in path: season and episode extras are added only when positive, so a movie
        // carries neither.
        val intent = Intent(context, PlayerActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("contentId", contentId)
        intent.putExtra("title", title)
        intent.putExtra("poster", poster)
        intent.putExtra("streamUrl", streamUrl)
        intent.putExtra("infoHash", infoHash)
        intent.putExtra("launch_source", "detail")
        if (season > 0) {
            intent.putExtra("season", season)
        }
        if (episode > 0) {
            intent.putExtra("episode", episode)
        }
        playerLauncher.launch(intent)
    }

    // Screens read hazeState through LocalHazeState. The backdrop is the haze source, and the
    // tvGlass layer above blurs it.
    CompositionLocalProvider(LocalHazeState provides hazeState) {
        Box(Modifier.fillMaxSize()) {
            Box(Modifier.fillMaxSize().hazeSource(hazeState)) {
                Crossfade(
                    targetState = backdropUrls.getOrNull(backdropIndex),
                    animationSpec = tween(800),
                    label = "globalBackdropFade",
                ) { url ->
                    if (url != null) {
                        AsyncImage(
                            model = url,
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                }
            }
            // Layers stack in order: backdrop image, then the glass blur over the full screen,
            // then a 25% black dim, then the NavHost on top.
            Box(Modifier.fillMaxSize().tvGlass(hazeState, TvGlassStyles.Regular, RectangleShape))
            Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.25f), RectangleShape))

            NavHost(
                navController = navController,
                startDestination = TvScreen.Loading.route,
                modifier = Modifier.fillMaxSize(),
                enterTransition = { fadeIn(tween(200)) },
                exitTransition = { fadeOut(tween(150)) },
                popEnterTransition = { fadeIn(tween(200)) },
                popExitTransition = { fadeOut(tween(150)) },
            ) {
                composable(TvScreen.Loading.route) {
                    Box(Modifier.fillMaxSize())
                }

                composable(
                    TvScreen.Welcome.route,
                    exitTransition = { fadeOut(tween(450)) },
                ) {
                    val welcomeViewModel: WelcomeViewModel = hiltViewModel()
                    val initialCode = remember {
                        // Uses the system locale rather than the app's resources, and remember
                        // keeps the first value for as long as this entry stays composed.
                        welcomeInitialCode(Resources.getSystem().configuration.locales[0].language)
                    }
                    WelcomeScreen(
                        false,
                        initialCode,
                        { languageCode ->
                            welcomeViewModel.choose(languageCode) {
                                navController.navigate(TvScreen.AuthLanding.route) {
                                    // Clearing the whole back stack means back from the auth
                                    // screen cannot return to Welcome.
                                    popUpTo(0) { inclusive = true }
                                }
                            }
                        },
                        backdropContent = {
                            WelcomeBackdrop(backdropUrls)
                        },
                    )
                }

                composable(
                    TvScreen.AuthLanding.route,
                    enterTransition = { fadeIn(tween(450)) },
                ) {
                    // AuthLanding and Login both show sign-in and share the authViewModel created
                    // above the NavHost, so the session effect sees their result.
                    TvAuthScreen(
                        authViewModel = authViewModel,
                        mode = AuthMode.SignIn,
                        onBack = { navController.popBackStack() },
                    )
                }

                composable(TvScreen.Login.route) {
                    TvAuthScreen(
                        authViewModel = authViewModel,
                        mode = AuthMode.SignIn,
                        onBack = { navController.popBackStack() },
                    )
                }

                composable(TvScreen.Signup.route) {
                    TvAuthScreen(
                        authViewModel = authViewModel,
                        mode = AuthMode.SignUp,
                        onBack = { navController.popBackStack() },
                    )
                }

                composable(TvScreen.ProfileSelector.route) {
                    TvProfileSelectorScreen(
                        {
                            navController.navigate(TvScreen.Home.route) {
                                // The selector is removed, so back from Home does not return to
                                // the profile picker.
                                popUpTo(TvScreen.ProfileSelector.route) { inclusive = true }
                            }
                        },
                        { navController.navigate(TvScreen.ProfileCreate.route) },
                        { profileId -> navController.navigate(TvScreen.ProfileEdit.createRoute(profileId)) },
                        { authViewModel.logout() },
                        {
                            // Back from the selector leaves the app when there is nothing to return to.
                            if (navController.previousBackStackEntry != null) {
                                navController.popBackStack()
                            } else {
                                // findActivity walks up the context wrappers; if it finds no
                                // activity, nothing happens.
                                context.findActivity()?.finish()
                            }
                        },
                        profileViewModel,
                    )
                }

                composable(TvScreen.ProfileCreate.route) {
                    TvProfileCreateScreen(
                        { navController.popBackStack() },
                        profileViewModel,
                    )
                }

                composable(
                    TvScreen.ProfileEdit.route,
                    arguments = listOf(
                        navArgument("profileId") { type = NavType.StringType },
                    ),
                ) { entry ->
                    val profileId = entry.arguments?.getString("profileId")
                    // Without the argument nothing is drawn for this entry.
                    if (profileId != null) {
                        TvProfileEditScreen(
                            profileId,
                            { navController.popBackStack() },
                            { goToSelector ->
                                if (goToSelector) {
                                    navController.navigate(TvScreen.ProfileSelector.route) {
                                        // Clears every entry, so the selector becomes the only
                                        // screen, as after a profile switch.
                                        popUpTo(0) { inclusive = true }
                                    }
                                } else {
                                    navController.popBackStack()
                                }
                            },
                            profileViewModel,
                        )
                    }
                }

                composable(TvScreen.Home.route) {
                    TvHomeScreen(
                        { type, id, season, episode ->
                            if (isLiveChannel(type, id)) {
                                val unlockUrl = liveTvViewModel.premiumUnlockUrl(id)
                                if (unlockUrl != null) {
                                    openPremiumUnlock(context, unlockUrl)
                                } else {
                                    // Title and poster come from the loaded Live TV rows. A
                                    // channel not found there starts with an empty title and no
                                    // poster, and no stream URL is sent in either case.
                                    val item = liveTvRows.asSequence()
                                        .flatMap { row -> row.items.asSequence() }
                                        .firstOrNull { it.id == id }
                                    val intent = Intent(context, PlayerActivity::class.java)
                                    intent.putExtra("type", type)
                                    intent.putExtra("contentId", id)
                                    intent.putExtra("title", item?.name ?: "")
                                    intent.putExtra("poster", item?.poster)
                                    intent.putExtra("launch_source", "detail")
                                    playerLauncher.launch(intent)
                                }
                            } else {
                                // Records which tab the item came from so Detail, and then the
                                // built-in player, can carry it as content_source.
                                val contentSource = when (selectedTab) {
                                    TvTab.LiveTV -> "live_tv"
                                    TvTab.Adult -> "adult"
                                    else -> ""
                                }
                                navController.navigate(
                                    if (season > 0) {
                                        TvScreen.Detail.createRouteWithEpisode(type, id, season, episode, contentSource)
                                    } else {
                                        TvScreen.Detail.createRoute(type, id, contentSource)
                                    },
                                )
                            }
                        },
                        { type, id, streamUrl, infoHash ->
                            val entry = watchHistory.firstOrNull { it.id == id }
                            val contentId = if (type == "series") id.substringBefore(":") else id
                            if (defaultPlayer == "external") {
                                launchExternalPlayer(
                                    type,
                                    contentId,
                                    entry?.name ?: "",
                                    entry?.poster,
                                    entry?.season ?: 0,
                                    entry?.episode ?: 0,
                                    streamUrl,
                                    infoHash,
                                )
                            } else {
                                val intent = Intent(context, PlayerActivity::class.java)
                                intent.putExtra("type", type)
                                intent.putExtra("contentId", contentId)
                                intent.putExtra("title", entry?.name ?: "")
                                intent.putExtra("streamUrl", streamUrl)
                                intent.putExtra("infoHash", infoHash)
                                intent.putExtra("launch_source", "resume")
                                // The episode is added only together with a positive season, even
                                // when the episode itself is 0.
                                if (entry != null && entry.season > 0) {
                                    intent.putExtra("season", entry.season)
                                    intent.putExtra("episode", entry.episode)
                                }
                                playerLauncher.launch(intent)
                            }
                        },
                        { navController.navigate(TvScreen.Search.route) },
                        {
                            // Navigation waits until the active profile id is cleared, then clears
                            // the whole back stack and shows the selector.
                            scope.launch {
                                profileViewModel.clearActiveProfileId()
                                navController.navigate(TvScreen.ProfileSelector.route) {
                                    popUpTo(0) { inclusive = true }
                                }
                            }
                        },
                        {
                            // With no active profile the selector is pushed onto the current stack
                            // rather than replacing it.
                            val profileId = activeProfileId
                            if (profileId != null) {
                                navController.navigate(TvScreen.ProfileEdit.createRoute(profileId))
                            } else {
                                navController.navigate(TvScreen.ProfileSelector.route)
                            }
                        },
                        { navController.navigate(TvScreen.Devices.route) },
                        selectedTab,
                        { tab -> selectedTab = tab },
                        visibleTabs,
                        liveTvRows,
                        adultRows,
                        addonRows,
                        returnedFromSearch,
                        { returnedFromSearch = false },
                        homeViewModel,
                        isKids = isKids,
                        activeProfile = profileState.profiles.firstOrNull { it.id == activeProfileId },
                    )
                }

                composable(
                    TvScreen.Detail.route,
                    arguments = listOf(
                        navArgument("type") { type = NavType.StringType; defaultValue = "" },
                        navArgument("id") { type = NavType.StringType; defaultValue = "" },
                        navArgument("preselectSeason") { type = NavType.IntType; defaultValue = 0 },
                        navArgument("preselectEpisode") { type = NavType.IntType; defaultValue = 0 },
                        navArgument("contentSource") { type = NavType.StringType; defaultValue = "" },
                    ),
                ) { entry ->
                    val type = entry.arguments?.getString("type") ?: ""
                    // Each argument has a default, so a route that leaves one out gives an empty
                    // string or 0 here instead of failing.
                    val id = entry.arguments?.getString("id") ?: ""
                    val preselectSeason = entry.arguments?.getInt("preselectSeason") ?: 0
                    val preselectEpisode = entry.arguments?.getInt("preselectEpisode") ?: 0
                    val contentSource = entry.arguments?.getString("contentSource") ?: ""
                    TvDetailScreen(
                        type,
                        id,
                        preselectSeason,
                        preselectEpisode,
                        contentSource,
                        { navController.popBackStack() },
                        { streamUrl, infoHash, title, poster, season, episode ->
                            if (defaultPlayer == "external") {
                                launchExternalPlayer(type, id, title, poster, season, episode, streamUrl, infoHash)
                            } else {
                                val intent = Intent(context, PlayerActivity::class.java)
                                intent.putExtra("type", type)
                                intent.putExtra("contentId", id)
                                intent.putExtra("title", title)
                                intent.putExtra("poster", poster)
                                intent.putExtra("streamUrl", streamUrl)
                                intent.putExtra("infoHash", infoHash)
                                intent.putExtra("launch_source", "detail")
                                intent.putExtra("content_source", contentSource)
                                if (season > 0) {
                                    intent.putExtra("season", season)
                                }
                                if (episode > 0) {
                                    intent.putExtra("episode", episode)
                                }
                                playerLauncher.launch(intent)
                            }
                        },
                        { detailType, detailId ->
                            navController.navigate(TvScreen.Detail.createRoute(detailType, detailId))
                        },
                    )
                }

                composable(TvScreen.Search.route) {
                    TvSearchScreen(
                        { type, id -> navController.navigate(TvScreen.Detail.createRoute(type, id)) },
                        { navController.popBackStack() },
                        { tab ->
                            selectedTab = tab
                            // The tab is set before popping, so Home shows the chosen tab as soon
                            // as it comes back.
                            navController.popBackStack()
                        },
                        visibleTabs,
                        {
                            // Tells Home that Search was left this way; Home clears the flag
                            // through its callback.
                            returnedFromSearch = true
                            navController.popBackStack()
                        },
                    )
                }

                composable(TvScreen.Devices.route) {
                    TvDevicesScreen({ navController.popBackStack() })
                }

                composable(
                    TvScreen.InstallAddon.route,
                    arguments = listOf(
                        navArgument("url") { type = NavType.StringType; defaultValue = "" },
                    ),
                ) {
                    // Kids profiles cannot install addons.
                    if (isKids) {
                        // Popping inside an effect keeps navigation out of composition itself, and
                        // the Unit key runs it once per entry. This also covers an install route
                        // reached without the deep-link effect's kids check.
                        LaunchedEffect(Unit) {
                            navController.popBackStack()
                        }
                    } else {
                        TvInstallAddonScreen({ navController.popBackStack() })
                    }
                }
            }
        }
    }
}

/**
 * Follows baseContext through ContextWrapper layers until an Activity turns up. Any other kind of
 * context on the way returns null.
 */
private fun Context.findActivity(): Activity? {
    var current = this
    while (current !is Activity) {
        if (current !is ContextWrapper) return null
        current = current.baseContext
    }
    return current
}
