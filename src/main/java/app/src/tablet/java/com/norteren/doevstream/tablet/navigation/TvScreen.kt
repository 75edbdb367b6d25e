/*
 * Defines each navigation destination as a singleton holding its route string, which navigation
 * code compares against and navigates to. Destinations with arguments add createRoute helpers that
 * fill the pattern's placeholders. ProfileEdit puts its argument in a path segment, while Detail
 * and InstallAddon use URL-encoded query parameters.
 */
package com.norteren.doevstream.tablet.navigation

import android.net.Uri

sealed class TvScreen(val route: String) {
    // Auth
    object Loading : TvScreen("tv_loading")
    object AuthLanding : TvScreen("tv_auth_landing")
    object Login : TvScreen("tv_login")
    object Signup : TvScreen("tv_signup")
    /** First-launch onboarding screen. */
    object Welcome : TvScreen("tv_welcome")

    // Post-auth
    object ProfileSelector : TvScreen("tv_profile_selector")
    object ProfileCreate : TvScreen("tv_profile_create")
    object ProfileEdit : TvScreen("tv_profile_edit/{profileId}") {
        fun createRoute(profileId: String) = "tv_profile_edit/$profileId"
    }

    // Main
    object Home : TvScreen("tv_home")
    object Search : TvScreen("tv_search")
    object Account : TvScreen("tv_account")
    object Devices : TvScreen("tv_devices")

    // Content
    //
    // contentSource is optional; "" means no preference.
    // The type / id / contentSource nav args are URL-encoded in createRoute.
    object Detail : TvScreen(
        "tv_detail?type={type}&id={id}&preselectSeason={preselectSeason}&preselectEpisode={preselectEpisode}&contentSource={contentSource}"
    ) {
        /**
         * Season and episode are fixed to 0, so every placeholder is still filled when there is no
         * episode to preselect. For example, type "movie" and id "a b" give
         * type=movie&id=a%20b&preselectSeason=0&preselectEpisode=0&contentSource=.
         */
        fun createRoute(type: String, id: String, contentSource: String = ""): String {
            val encType = Uri.encode(type)
            val encId = Uri.encode(id)
            val encSrc = Uri.encode(contentSource)
            return "tv_detail?type=$encType&id=$encId&preselectSeason=0&preselectEpisode=0&contentSource=$encSrc"
        }
        fun createRouteWithEpisode(
            type: String,
            id: String,
            season: Int,
            episode: Int,
            contentSource: String = "",
        ): String {
            val encType = Uri.encode(type)
            val encId = Uri.encode(id)
            val encSrc = Uri.encode(contentSource)
            return "tv_detail?type=$encType&id=$encId&preselectSeason=$season&preselectEpisode=$episode&contentSource=$encSrc"
        }
    }

    // Addons
    object InstallAddon : TvScreen("tv_install_addon?url={url}") {
        /**
         * The addon URL contains characters such as ':' and '/', and may contain '?' or '&'.
         * Without encoding, these would split or end the url query value.
         */
        fun createRoute(url: String) = "tv_install_addon?url=${android.net.Uri.encode(url)}"
    }
}
