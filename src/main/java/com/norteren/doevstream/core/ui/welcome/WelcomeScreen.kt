/*
 * Shows a first-launch language picker over an optional backdrop: moving focus between language
 * chips changes the large greeting, and clicking a chip reports that language's code.
 * WelcomeScreen holds the highlighted language in remembered state. Each LanguageChip reports its
 * own focus back through onFocus, and AnimatedContent animates the greeting whenever that state
 * changes. The chip whose code equals initialCode carries a FocusRequester, which is asked for
 * focus shortly after the first composition. WelcomeBackdrop only forwards its poster URLs to the
 * shared animated backdrop.
 */
package com.norteren.doevstream.core.ui.welcome

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norteren.doevstream.core.ui.components.AnimatedPosterBackdrop
import com.norteren.doevstream.core.ui.theme.DoevRed
import kotlinx.coroutines.delay

/**
 * First-launch language choice: the greeting follows the focused language, and choosing one
 * calls [onChoose] with its code. [initialCode] starts selected (and focused on TV).
 */
@Composable
fun WelcomeScreen(
    isPhone: Boolean,
    initialCode: String,
    onChoose: (String) -> Unit,
    backdropContent: @Composable () -> Unit = {},
) {
    // If initialCode matches no entry, the first language is highlighted instead, so an unknown
    // code still greets in the list's first language.
    var current by remember { mutableStateOf(WELCOME_LANGUAGES.firstOrNull { it.code == initialCode } ?: WELCOME_LANGUAGES.first()) }
    val initialFocus = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        // The grid item needs a frame to attach before it can take focus.
        delay(60)
        // requestFocus throws when no chip carries initialFocus, which happens whenever
        // initialCode matches no language, so runCatching keeps that from crashing the screen.
        runCatching { initialFocus.requestFocus() }
    }

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // Composed first in the Box so that the greeting and the grid are drawn on top of it.
        backdropContent()
        Column(
            modifier = Modifier.fillMaxSize().padding(if (isPhone) 24.dp else 56.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            // The target state is the whole language, so each focus move animates the old greeting
            // out and the new one in.
            AnimatedContent(targetState = current, label = "welcomeGreeting") { language ->
                Column {
                    Text(language.hello, color = Color.White, fontSize = if (isPhone) 40.sp else 56.sp, fontWeight = FontWeight.Bold)
                    Text(language.welcome, color = Color.White.copy(alpha = 0.8f), fontSize = if (isPhone) 20.sp else 26.sp)
                }
            }
            Spacer(Modifier.height(if (isPhone) 24.dp else 36.dp))
            LazyVerticalGrid(
                columns = GridCells.Fixed(if (isPhone) 3 else 5),
                modifier = Modifier.widthIn(max = if (isPhone) 480.dp else 900.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Keying items by code keeps each chip's remembered interaction state attached to
                // its language.
                items(WELCOME_LANGUAGES, key = { it.code }) { language ->
                    LanguageChip(
                        language = language,
                        selected = language == current,
                        onFocus = { current = language },
                        onClick = { onChoose(language.code) },
                        modifier = if (language.code == initialCode) Modifier.focusRequester(initialFocus) else Modifier,
                    )
                }
            }
        }
    }
}

@Composable
private fun LanguageChip(
    language: WelcomeLanguage,
    selected: Boolean,
    onFocus: () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // This interaction source is the one passed to clickable below, so the collected focus state
    // reflects this chip only.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    val shape = RoundedCornerShape(50)
    Box(
        modifier = modifier
            .onFocusChanged { if (it.isFocused) onFocus() }
            .background(if (focused) Color.White else if (selected) DoevRed else Color.White.copy(alpha = 0.12f), shape)
            .border(1.dp, Color.White.copy(alpha = if (focused) 1f else 0.25f), shape)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(language.name, color = if (focused) Color.Black else Color.White, fontSize = 18.sp, fontWeight = FontWeight.Medium)
    }
}

/** The welcome page's backdrop: the rotating posters behind the language choice. */
@Composable
fun WelcomeBackdrop(urls: List<String>) {
    AnimatedPosterBackdrop(urls)
}
