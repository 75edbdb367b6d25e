/*
 * Wraps the view model as a one-argument callback that forwards strings to
 * setSubtitleSecondaryLanguage.
 */
package com.norteren.doevstream.feature.settings

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SubtitleSecondaryLanguageSetter(
    viewModel: Any?,
) : FunctionReferenceImpl(1, viewModel, SettingsViewModel::class.java, "setSubtitleSecondaryLanguage", "setSubtitleSecondaryLanguage(Ljava/lang/String;)Lkotlinx/coroutines/Job;", 8),
    Function1<Any?, Any?> {
    /**
     * Typed entry point; the receiver cast throws ClassCastException if the constructor got
     * something other than a SettingsViewModel.
     */
    fun invoke(s: String) {
        (receiver as SettingsViewModel).setSubtitleSecondaryLanguage(s)
    }

    override fun invoke(o: Any?): Any? {
        invoke(o as String)
        return Unit
    }
}
