/*
 * Pairs a language code and native name with that language's greeting strings.
 */
package com.norteren.doevstream.core.ui.welcome

data class WelcomeLanguage(
    val code: String,
    val name: String,
    val hello: String,
    val welcome: String,
)
