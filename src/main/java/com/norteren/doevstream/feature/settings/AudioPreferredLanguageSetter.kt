/*
 * Wraps the given view model as a one-argument callback that calls setAudioPreferredLanguage.
 */
package com.norteren.doevstream.feature.settings

import kotlin.jvm.internal.FunctionReferenceImpl

internal class AudioPreferredLanguageSetter(
    viewModel: Any?,
) : FunctionReferenceImpl(1, viewModel, SettingsViewModel::class.java, "setAudioPreferredLanguage", "setAudioPreferredLanguage(Ljava/lang/String;)Lkotlinx/coroutines/Job;", 8),
    Function1<Any?, Any?> {
    fun invoke(s: String) {
        (receiver as SettingsViewModel).setAudioPreferredLanguage(s)
    }

    /**
     * Casts the argument, so null or a non-String throws; the setter's Job is dropped and Unit is
     * returned.
     */
    override fun invoke(o: Any?): Any? {
        invoke(o as String)
        return Unit
    }
}
