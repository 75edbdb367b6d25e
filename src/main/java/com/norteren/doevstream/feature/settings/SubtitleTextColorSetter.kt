package com.norteren.doevstream.feature.settings

import unnamed.Function1
import unnamed.FunctionReferenceImpl
import unnamed.Unit

/**
 * Text color callback on the bound view model; callers receive Unit, not the Job.
 */
internal class SubtitleTextColorSetter(
    viewModel: Any?,
) : FunctionReferenceImpl(1, viewModel, SettingsViewModel::class.java, "setSubtitleTextColor", "setSubtitleTextColor(I)Lkotlinx/coroutines/Job;", 8),
    Function1 {
    override fun invoke(o: Any?): Any? {
        // Wider numeric types are truncated by toInt rather than rejected.
        invoke((o as Number).toInt())
        return Unit.INSTANCE
    }

    fun invoke(i: Int) {
        (receiver as SettingsViewModel).setSubtitleTextColor(i)
    }
}
