/*
 * A language choice: code plus English and native display names.
 */
package com.norteren.doevstream.tablet.ui.profile

internal data class LanguageOption(val code: String, val nameEnglish: String, val nativeName: String)
