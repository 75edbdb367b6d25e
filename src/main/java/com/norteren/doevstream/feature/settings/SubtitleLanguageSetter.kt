package com.norteren.doevstream.feature.settings

import unnamed.Function1
import unnamed.FunctionReferenceImpl
import unnamed.Unit

/**
 * Forwards a String to setSubtitleLanguage on the bound view model and discards the returned Job.
 */
internal class SubtitleLanguageSetter(
    viewModel: Any?,
) : FunctionReferenceImpl(1, viewModel, SettingsViewModel::class.java, "setSubtitleLanguage", "setSubtitleLanguage(Ljava/lang/String;)Lkotlinx/coroutines/Job;", 8),
    Function1 {
    fun invoke(s: String) {
        (receiver as SettingsViewModel).setSubtitleLanguage(s)
    }

    override fun invoke(o: Any?): Any? {
        // Only Strings pass this cast; anything else throws before the setter runs.
        invoke(o as String)
        return Unit.INSTANCE
    }
}
