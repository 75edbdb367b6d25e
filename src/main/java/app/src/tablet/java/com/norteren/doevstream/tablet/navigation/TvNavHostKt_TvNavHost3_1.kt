package com.norteren.doevstream.tablet.navigation

import android.content.Context
import androidx.navigation.NavHostController
import com.norteren.doevstream.core.ui.welcome.WelcomeStore
import com.norteren.doevstream.tablet.ui.profile.ProfileSelectorViewModel
import io.github.jan.supabase.auth.status.SessionStatus

/**
 * Applies the sign-in gate + root-screen selection for the current [sessionStatus].
 * `internal` so the call site in [TvNavHost] can reference it.
 */
internal suspend fun applySessionRedirect(
    navController: NavHostController,
    profileVm: ProfileSelectorViewModel,
    context: Context,
    sessionStatus: SessionStatus,
) {
        val route = navController.currentBackStackEntry?.destination?.route
        // Any other status, such as loading, leaves navigation unchanged.
        when (sessionStatus) {
            is SessionStatus.Authenticated -> {
                // Detail, profile-edit and addon-install routes carry arguments, so they are matched
                // by prefix; the other screens are matched exactly. Any signed-in screen not listed
                // here is sent back to the profile selector.
                if (route != TvScreen.Home.route &&
                    route?.startsWith("tv_profile_selector") != true &&
                    route != TvScreen.ProfileCreate.route &&
                    route?.startsWith("tv_profile_edit") != true &&
                    route?.startsWith("tv_detail") != true &&
                    route?.startsWith("tv_install_addon") != true &&
                    route != TvScreen.Search.route &&
                    route != TvScreen.Account.route &&
                    route != TvScreen.Devices.route
                ) {
                    navController.navigate(TvScreen.ProfileSelector.route) {
                        // popUpTo(0) inclusive empties the whole back stack, so Back cannot return
                        // to an auth screen.
                        popUpTo(0) { inclusive = true }
                    }
                }
            }
            is SessionStatus.NotAuthenticated -> {
                // The active profile is cleared on every signed-out pass, even when the user stays
                // on an auth screen.
                profileVm.clearActiveProfileId()
                // The user is left alone on any auth or onboarding screen, which avoids resetting
                // a login form on each status change.
                if (route == TvScreen.AuthLanding.route ||
                    route == TvScreen.Login.route ||
                    route == TvScreen.Signup.route ||
                    route == TvScreen.Welcome.route
                ) return
                // Brand-new install → the onboarding tour; otherwise AuthLanding.
                val target = if (WelcomeStore.shouldShow(context))
                    TvScreen.Welcome.route else TvScreen.AuthLanding.route
                navController.navigate(target) {
                    popUpTo(0) { inclusive = true }
                }
            }
            else -> Unit
        }
}

/** Clears the active profile and returns to the profile selector with a fresh back stack. */
internal suspend fun switchProfile(
    navController: NavHostController,
    profileVm: ProfileSelectorViewModel,
) {
    // The profile is cleared before navigating, so the selector does not start with the old
    // selection.
    profileVm.clearActiveProfileId()
    navController.navigate(TvScreen.ProfileSelector.route) {
        popUpTo(0) { inclusive = true }
    }
}

/** Leaves the current destination. */
internal suspend fun popCurrentScreen(navController: NavHostController) {
    navController.popBackStack()
}
