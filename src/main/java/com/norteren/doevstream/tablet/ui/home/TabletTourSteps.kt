/*
 * Declares the string keys for tour pages and for the UI elements that tour steps point at, and
 * builds the ordered step list for each tablet screen's tour. Each builder returns a new list of
 * TourStep values, each pairing a title and body string resource with an optional target id. Some
 * steps set whenMissing to SKIP or EXPLAIN, and the rest keep TourStep's default. Most strings
 * come from the core ui R, a few from the tablet R. The add-ons builder is the only one that
 * appends steps supplied by TourFlavorSteps.
 */
package com.norteren.doevstream.tablet.ui.home

import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.tour.TourStep
import com.norteren.doevstream.core.ui.tour.WhenMissing

// Tour page keys.
internal const val PAGE_ADDONS = "tab_addons"
/**
 * The keys are plain strings, so each one must stay distinct from the others, or two pages could
 * not be told apart.
 */
internal const val PAGE_DETAIL = "tab_detail"
internal const val PAGE_HOME = "tab_home"
internal const val PAGE_LIVETV = "tab_livetv"
internal const val PAGE_LOGIN = "tab_login"
internal const val PAGE_MYSTUFF = "tab_mystuff"
internal const val PAGE_PROFILES = "tab_profiles"
internal const val PAGE_SEARCH = "tab_search"
/**
 * There is one settings key for each of the four settings tours below: about, account, interface
 * and playback.
 */
internal const val PAGE_SET_ABOUT = "tab_settings_about"
internal const val PAGE_SET_ACCOUNT = "tab_settings_account"
internal const val PAGE_SET_INTERFACE = "tab_settings_interface"
internal const val PAGE_SET_PLAYBACK = "tab_settings_playback"

// Ids of the UI elements that tour steps point at.
internal const val TOUR_CW = "tab_home_cw"
/**
 * Targeted by the home tour's hidden-tab step, whose body text switches to the kids variant when
 * isKids is true.
 */
internal const val TOUR_LIVE_TV = "tab_home_livetv"
/**
 * Targeted by the last step of the home tour.
 */
internal const val TOUR_MENU = "tab_home_menu"
/**
 * Targeted by the first step of the home tour.
 */
internal const val TOUR_PROFILES = "tab_home_profiles"
internal const val TOUR_TABS = "tab_home_tabs"
/**
 * The sign-in tour goes mode, then form, then QR, so the QR step set to SKIP comes last.
 */
internal const val T_LOGIN_MODE = "tab_login_mode"
internal const val T_LOGIN_QR = "tab_login_qr"
internal const val T_LOGIN_FORM = "tab_login_form"
/**
 * Targeted by the first profiles step; the add and edit steps use SKIP, and the kids step has no
 * target.
 */
internal const val T_PROF_TILES = "tab_prof_tiles"
internal const val T_PROF_ADD = "tab_prof_add"
internal const val T_PROF_EDIT = "tab_prof_edit"
/**
 * Targeted by the only step of the search tour, set to EXPLAIN.
 */
internal const val T_SEARCH_KEYBOARD = "tab_search_keyboard"
/**
 * Shared by two add-ons steps, list and manage, which highlight the same element with different
 * text.
 */
internal const val T_ADDONS_LIST = "tab_addons_list"
internal const val T_ADDONS_INSTALL = "tab_addons_install"
/**
 * Targeted by the detail tour's first step; the episodes step uses SKIP, while the streams and
 * cast steps use EXPLAIN.
 */
internal const val T_DETAIL_PLAY = "tab_detail_play"
internal const val T_DETAIL_STREAMS = "tab_detail_streams"
internal const val T_DETAIL_EPISODES = "tab_detail_episodes"
/**
 * The detail tour's "more" step points at the trailer element.
 */
internal const val T_DETAIL_TRAILER = "tab_detail_trailer"
internal const val T_DETAIL_CAST = "tab_detail_cast"
internal const val T_ADDONS_ROW = "tab_addons_row"

/**
 * Every step in the interface, playback, account and about tours targets this one panel, so within
 * a settings tour only the text changes from step to step.
 */
internal const val T_PANEL = "tab_side_panel"

/** Home tour; kids profiles get their own body text for the hidden-tab step. */
fun tvHomeTourSteps(isKids: Boolean): List<TourStep> = listOf(
    TourStep(
        R.string.tp_home_profile_title, R.string.tp_home_profile_body_tv,
        target = TOUR_PROFILES,
    ),
    TourStep(
        R.string.tp_home_tabs_title, R.string.tp_home_tabs_body_tv,
        target = TOUR_TABS,
    ),
    TourStep(
        R.string.tp_home_cw_title, R.string.tp_home_cw_body_tv,
        target = TOUR_CW, whenMissing = WhenMissing.EXPLAIN,
    ),
    TourStep(
        R.string.tp_home_hidden_title,
        if (isKids) R.string.tp_home_hidden_body_kids else com.norteren.doevstream.tablet.R.string.tp_home_hidden_body,
        target = TOUR_LIVE_TV, whenMissing = WhenMissing.EXPLAIN,
    ),
    TourStep(
        R.string.tp_home_menu_title, R.string.tp_home_menu_body_tv,
        target = TOUR_MENU,
    ),
)

/** Sign-in tour. */
fun tvLoginTourSteps(): List<TourStep> = listOf(
    TourStep(
        R.string.tp_login_mode_title, R.string.tp_login_mode_body,
        target = T_LOGIN_MODE,
    ),
    TourStep(
        R.string.tp_login_form_title, R.string.tp_login_form_body_tv,
        target = T_LOGIN_FORM,
    ),
    TourStep(
        R.string.tp_login_qr_title, R.string.tp_login_qr_body,
        target = T_LOGIN_QR, whenMissing = WhenMissing.SKIP,
    ),
)

/** Profile management tour. */
fun tvProfilesTourSteps(): List<TourStep> = listOf(
    TourStep(
        R.string.tp_profiles_what_title, R.string.tp_profiles_what_body,
        target = T_PROF_TILES,
    ),
    TourStep(
        R.string.tp_profiles_add_title, R.string.tp_profiles_add_body_tv,
        target = T_PROF_ADD, whenMissing = WhenMissing.SKIP,
    ),
    TourStep(R.string.tp_profiles_kids_title, R.string.tp_profiles_kids_body),
    TourStep(
        R.string.tp_profiles_edit_title, R.string.tp_profiles_edit_body_tv,
        target = T_PROF_EDIT, whenMissing = WhenMissing.SKIP,
    ),
)

/** Search tour: a single step over the keyboard. */
fun tvSearchTourSteps(): List<TourStep> = listOf(
    TourStep(
        R.string.tp_search_title, R.string.tp_search_body_tv,
        target = T_SEARCH_KEYBOARD, whenMissing = WhenMissing.EXPLAIN,
    ),
)

/** Add-ons tour, followed by the flavour's extra steps. */
fun tvAddonsTourSteps(): List<TourStep> = buildList {
    // buildList is used instead of listOf so that the flavour steps can be appended with addAll
    // after the fixed ones.
    add(TourStep(
        R.string.tp_addons_list_title, R.string.tp_addons_list_body,
        target = T_ADDONS_LIST, whenMissing = WhenMissing.EXPLAIN,
    ))
    // This is the only one of the three targeted add-ons steps that sets no whenMissing, so it
    // keeps TourStep's default.
    add(TourStep(
        R.string.tp_addons_install_title, R.string.tp_addons_install_body_tv,
        target = T_ADDONS_INSTALL,
    ))
    // Reuses T_ADDONS_LIST, so the manage step highlights the same element as the first step.
    add(TourStep(
        R.string.tp_addons_manage_title, R.string.tp_addons_manage_body,
        target = T_ADDONS_LIST, whenMissing = WhenMissing.EXPLAIN,
    ))
    // This step has no target, and both of its strings come from the tablet R rather than the core
    // R.
    add(TourStep(
        com.norteren.doevstream.tablet.R.string.tp_addons_rec_title,
        com.norteren.doevstream.tablet.R.string.tp_addons_rec_body,
    ))
    // The flavour steps come last; with the single step that findMore returns here, the add-ons
    // tour has five steps.
    addAll(TourFlavorSteps.findMore())
}

/** Detail screen tour. */
fun tvDetailTourSteps(): List<TourStep> = listOf(
    TourStep(
        R.string.tp_detail_play_title, R.string.tp_detail_play_body,
        target = T_DETAIL_PLAY,
    ),
    TourStep(
        R.string.tp_detail_episodes_title, R.string.tp_detail_episodes_body,
        target = T_DETAIL_EPISODES, whenMissing = WhenMissing.SKIP,
    ),
    TourStep(
        R.string.tp_detail_streams_title, R.string.tp_detail_streams_body_tv,
        target = T_DETAIL_STREAMS, whenMissing = WhenMissing.EXPLAIN,
    ),
    TourStep(
        R.string.tp_detail_more_title, R.string.tp_detail_more_body,
        target = T_DETAIL_TRAILER,
    ),
    TourStep(
        R.string.tp_detail_cast_title, R.string.tp_detail_cast_body_tv,
        target = T_DETAIL_CAST, whenMissing = WhenMissing.EXPLAIN,
    ),
)

/** Settings — Interface tab. */
fun tvInterfaceTourSteps(): List<TourStep> = listOf(
    TourStep(
        R.string.tp_set_interface_title, com.norteren.doevstream.tablet.R.string.tp_set_interface_body,
        target = T_PANEL,
    ),
    TourStep(
        R.string.tp_set_platform_title, R.string.tp_set_platform_body,
        target = T_PANEL,
    ),
)

/** Settings — Playback tab. */
fun tvPlaybackTourSteps(): List<TourStep> = listOf(
    TourStep(
        R.string.tp_set_pb_player_title, R.string.tp_set_pb_player_body,
        target = T_PANEL,
    ),
    TourStep(
        R.string.tp_set_pb_next_title, R.string.tp_set_pb_next_body,
        target = T_PANEL,
    ),
    TourStep(
        R.string.tp_set_pb_previews_title, R.string.tp_set_pb_previews_body,
        target = T_PANEL,
    ),
    TourStep(
        R.string.tp_set_pb_picture_title, R.string.tp_set_pb_picture_body,
        target = T_PANEL,
    ),
    TourStep(
        R.string.tp_set_pb_audio_title, R.string.tp_set_pb_audio_body,
        target = T_PANEL,
    ),
    TourStep(
        R.string.tp_set_pb_subs_title, R.string.tp_set_pb_subs_body,
        target = T_PANEL,
    ),
)

/** Settings — Account tab. */
fun tvAccountTourSteps(): List<TourStep> = listOf(
    TourStep(
        R.string.tp_set_account_title, R.string.tp_set_account_body,
        target = T_PANEL,
    ),
    TourStep(
        R.string.tp_set_trakt_title, R.string.tp_set_trakt_body,
        target = T_PANEL,
    ),
)

/** Settings — About tab. */
fun tvAboutTourSteps(): List<TourStep> = listOf(
    TourStep(
        R.string.tp_set_about_title, R.string.tp_set_about_body,
        target = T_PANEL,
    ),
)

// Live TV: a single step that points at no element.
fun tvLiveTvTourSteps(): List<TourStep> = listOf(
    TourStep(R.string.tp_live_title, R.string.tp_live_body),
)

// My Stuff: a single step that points at no element.
fun tvMyStuffTourSteps(): List<TourStep> = listOf(
    TourStep(R.string.tp_mystuff_title, R.string.tp_mystuff_body),
)
