/*
 * Turns the view model into a callback that forwards an integer to setSubtitleTextSizePercent.
 */
package com.norteren.doevstream.feature.settings

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SubtitleTextSizePercentSetter(
    viewModel: Any?,
) : FunctionReferenceImpl(1, viewModel, SettingsViewModel::class.java, "setSubtitleTextSizePercent", "setSubtitleTextSizePercent(I)Lkotlinx/coroutines/Job;", 8),
    Function1<Any?, Any?> {
    /**
     * The Number is truncated to an Int, so 120.5 becomes 120; null throws on the cast, and the
     * Job is discarded.
     */
    override fun invoke(o: Any?): Any? {
        invoke((o as Number).toInt())
        return Unit
    }

    fun invoke(i: Int) {
        (receiver as SettingsViewModel).setSubtitleTextSizePercent(i)
    }
}
