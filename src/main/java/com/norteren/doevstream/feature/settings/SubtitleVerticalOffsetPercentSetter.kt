/*
 * Wraps the view model as a one-argument callback that forwards an integer to
 * setSubtitleVerticalOffsetPercent.
 */
package com.norteren.doevstream.feature.settings

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SubtitleVerticalOffsetPercentSetter(
    viewModel: Any?,
) : FunctionReferenceImpl(1, viewModel, SettingsViewModel::class.java, "setSubtitleVerticalOffsetPercent", "setSubtitleVerticalOffsetPercent(I)Lkotlinx/coroutines/Job;", 8),
    Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        invoke((o as Number).toInt())
        return Unit
    }

    /**
     * The receiver is the view model passed to the constructor; if it has another type, the cast
     * fails here at call time, not at construction.
     */
    fun invoke(i: Int) {
        (receiver as SettingsViewModel).setSubtitleVerticalOffsetPercent(i)
    }
}
