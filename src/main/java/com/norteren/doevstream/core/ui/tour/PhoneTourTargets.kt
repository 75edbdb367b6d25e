package com.norteren.doevstream.core.ui.tour

/**
 * The phone (touch) tour's spotlight target ids. These stable ids key each tour step to the screen
 * element it points at.
 */
object PhoneTourTargets {
    // Home
    const val HOME_CW = "p_home_cw"

    // Search
    const val SEARCH_FIELD = "p_search_field"

    // Detail chips
    const val DETAIL_STREAMS = "p_detail_streams"
    const val DETAIL_EPISODES = "p_detail_episodes"
    const val DETAIL_CAST = "p_detail_cast"
    const val DETAIL_ACTIONS = "p_detail_actions"

    // Settings sections
    fun settingsSection(key: String) = "p_set_$key"

    // Add-ons
    const val ADDONS_ROW = "p_addons_row"
    /**
     * These ids must match the ids used where the spotlight is registered; a rename silently drops
     * the step or turns it into an explainer.
     */
    const val ADDONS_LIST = "p_addons_list"
    const val ADDONS_INSTALL = "p_addons_install"
}
