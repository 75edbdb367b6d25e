/*
 * Exposes setSubtitleLanguage on the given view model as an untyped one-argument callback.
 */
package com.norteren.doevstream.feature.settings

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SubtitleLanguageSetter(
    viewModel: Any?,
) : FunctionReferenceImpl(1, viewModel, SettingsViewModel::class.java, "setSubtitleLanguage", "setSubtitleLanguage(Ljava/lang/String;)Lkotlinx/coroutines/Job;", 8),
    Function1<Any?, Any?> {
    fun invoke(s: String) {
        (receiver as SettingsViewModel).setSubtitleLanguage(s)
    }

    /**
     * The String cast throws on null or any other type; the Job from the setter is dropped and
     * Unit is returned.
     */
    override fun invoke(o: Any?): Any? {
        invoke(o as String)
        return Unit
    }
}
