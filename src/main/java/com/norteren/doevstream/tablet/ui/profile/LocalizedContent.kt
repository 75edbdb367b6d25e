/*
 * Wraps composable content so it renders in the language held by LocaleViewModel. The collected
 * language code becomes a Locale, which yields three values: a copied Configuration, a Context
 * whose resources follow that Configuration, and a layout direction. These are provided to the
 * content through composition locals. After each successful composition, the direction is pushed
 * to RtlDpad and the configuration is written into the outer context's resources.
 */
package com.norteren.doevstream.tablet.ui.profile

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.hilt.navigation.compose.hiltViewModel
import com.norteren.doevstream.tablet.ui.components.RtlDpad
import java.util.Locale

@Composable
fun LocalizedContent(
    content: @Composable () -> Unit
) {
    val localeViewModel: LocaleViewModel = hiltViewModel()

    val appLanguage by localeViewModel.appLanguage.collectAsState()
    val originalConfig = LocalConfiguration.current
    val originalContext = LocalContext.current

    // Recomputed only when the language, the incoming configuration or the context changes;
    // Locale.setDefault also changes the process-wide default locale each time.
    val (updatedConfig, updatedContext, layoutDirection) = remember(appLanguage, originalConfig, originalContext) {
        val locale = Locale(appLanguage)
        Locale.setDefault(locale)

        val newConfig = Configuration(originalConfig)
        newConfig.setLocale(locale)

        // Create new context with updated config for string resources
        val updatedContext = originalContext.createConfigurationContext(newConfig)

        // Delegates everything to the original context except resources, so string lookups resolve
        // against the new locale.
        val wrappedContext = object : ContextWrapper(originalContext) {
            override fun getResources() = updatedContext.resources
        }

        // For example, a language code of "ar" gives Rtl, while "en" gives Ltr.
        val direction = if (TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL)
            LayoutDirection.Rtl else LayoutDirection.Ltr

        Triple(newConfig, wrappedContext, direction)
    }

    SideEffect {
        applyLocaleConfiguration(layoutDirection, originalContext, updatedConfig)
    }

    CompositionLocalProvider(
        LocalConfiguration provides updatedConfig,
        LocalContext provides updatedContext,
        LocalLayoutDirection provides layoutDirection
    ) {
        content()
    }
}

@Suppress("DEPRECATION")
private fun applyLocaleConfiguration(
    layoutDirection: LayoutDirection,
    context: Context,
    config: Configuration
) {
    RtlDpad.rtl = layoutDirection == LayoutDirection.Rtl
    context.resources.updateConfiguration(config, context.resources.displayMetrics)
}
