/*
 * Draws a full-height dark navigation rail with one entry for each item in the fixed navItems
 * list, Home above Search. An entry is marked selected when the current destination, or any graph
 * that contains it, has that item's route. The caller must pass the current back stack destination
 * for the highlight to follow navigation. Tapping an entry goes through navigateToScreen, which
 * sets the options for switching between tabs.
 */
package com.norteren.doevstream.tablet.ui.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.NavigationRailItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import com.norteren.doevstream.tablet.navigation.TvScreen

/**
 * List order is the top-to-bottom order of the rail, and each route must exist in the
 * NavController's graph, because navigating to an unknown route throws.
 */
private val navItems = listOf(
    TvNavItem(TvScreen.Home, Icons.Filled.Home, "Home"),
    TvNavItem(TvScreen.Search, Icons.Filled.Search, "Search"),
)

@Composable
fun TvSideNav(
    navController: NavController,
    currentDestination: NavDestination?,
    modifier: Modifier = Modifier,
) {
    NavigationRail(
        modifier = modifier.fillMaxHeight(),
        containerColor = Color(0xFF0A0A0A),
        contentColor = Color.White,
    ) {
        Spacer(Modifier.height(48.dp))

        // A null currentDestination makes the safe-call chain null, and == true turns that into
        // unselected. Walking the hierarchy keeps a tab highlighted while a nested destination
        // under its route is showing.
        navItems.forEach { item ->
            val isCurrentRoute = currentDestination
                ?.hierarchy
                ?.any { it.route == item.screen.route } == true

            NavigationRailItem(
                selected = isCurrentRoute,
                onClick = { navigateToScreen(navController, item.screen) },
                icon = {
                    val a11yLabel = item.label
                    Icon(imageVector = item.icon, contentDescription = a11yLabel, modifier = Modifier.size(28.dp))
                },
                label = { Text(item.label, fontSize = 11.sp, maxLines = 1) },
                colors = NavigationRailItemDefaults.colors(
                    selectedIconColor = Color(0xFFE50914),
                    selectedTextColor = Color(0xFFE50914),
                    indicatorColor = Color(0xFF2A2A2A),
                    unselectedIconColor = Color(0xFFB3B3B3),
                    unselectedTextColor = Color(0xFFB3B3B3),
                ),
            )
            // The gap is added after every entry, including the last.
            Spacer(Modifier.height(4.dp))
        }
    }
}

// Pops back to the graph's start destination (saving its state) so tabs don't stack up.
private fun navigateToScreen(navController: NavController, screen: TvScreen) {
    navController.navigate(screen.route) {
        // Popping to the start destination's id leaves it beneath the new tab instead of stacking
        // tab on tab. saveState keeps the popped entries' state so restoreState can bring it back
        // later.
        popUpTo(navController.graph.findStartDestination().id) {
            saveState = true
        }
        // For example, pressing Home while Home is already on top reuses that entry rather than
        // pushing a second copy.
        launchSingleTop = true
        restoreState = true
    }
}
