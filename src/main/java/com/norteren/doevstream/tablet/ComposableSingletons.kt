/*
 * Keeps the activity's content as stored composable lambdas that chain together, so invoking
 * themeLambda renders the theme, then localized content, then the navigation host.
 */
package com.norteren.doevstream.tablet

import androidx.compose.runtime.Composable
import com.norteren.doevstream.tablet.navigation.TvNavHost
import com.norteren.doevstream.tablet.ui.profile.LocalizedContent
import com.norteren.doevstream.tablet.ui.theme.TvTheme

object ComposableSingletons {
    // Nested content of the main activity: theme -> localized content -> navigation host.
    object MainActivityKt {
        /**
         * It refers to later fields, but only reads them when the lambda runs, after the object
         * has finished initializing.
         */
        internal val themeLambda: @Composable () -> Unit = { renderTvTheme() }

        internal val localizedLambda: @Composable () -> Unit = { renderLocalizedContent() }

        internal val navHostLambda: @Composable () -> Unit = { renderTvNavHost() }

        @Composable
        private fun renderTvTheme() {
            // Passes the stored field, so the same lambda instance is reused on each
            // recomposition.
            TvTheme(localizedLambda)
        }

        @Composable
        private fun renderLocalizedContent() {
            LocalizedContent(navHostLambda)
        }

        @Composable
        private fun renderTvNavHost() {
            TvNavHost()
        }
    }
}
