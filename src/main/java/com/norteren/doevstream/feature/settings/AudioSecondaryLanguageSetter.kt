/*
 * Wraps the view model as a one-argument callback that forwards strings to
 * setAudioSecondaryLanguage.
 */
package com.norteren.doevstream.feature.settings

import kotlin.jvm.internal.FunctionReferenceImpl

internal class AudioSecondaryLanguageSetter(
    viewModel: Any?,
) : FunctionReferenceImpl(1, viewModel, SettingsViewModel::class.java, "setAudioSecondaryLanguage", "setAudioSecondaryLanguage(Ljava/lang/String;)Lkotlinx/coroutines/Job;", 8),
    Function1<Any?, Any?> {
    fun invoke(s: String) {
        (receiver as SettingsViewModel).setAudioSecondaryLanguage(s)
    }

    /**
     * A null or non-String argument throws on the cast; the returned Job is ignored, so callers
     * get Unit.
     */
    override fun invoke(o: Any?): Any? {
        invoke(o as String)
        return Unit
    }
}
