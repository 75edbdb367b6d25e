/*
 * Turns the view model into a one-argument callback that forwards an integer color to
 * setSubtitleBackgroundColor.
 */
package com.norteren.doevstream.feature.settings

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SubtitleBackgroundColorSetter(
    viewModel: Any?,
) : FunctionReferenceImpl(1, viewModel, SettingsViewModel::class.java, "setSubtitleBackgroundColor", "setSubtitleBackgroundColor(I)Lkotlinx/coroutines/Job;", 8),
    Function1<Any?, Any?> {
    /**
     * Accepts any Number and truncates it with toInt, so 3.9 becomes 3; the setter's Job is
     * discarded.
     */
    override fun invoke(o: Any?): Any? {
        invoke((o as Number).toInt())
        return Unit
    }

    fun invoke(i: Int) {
        (receiver as SettingsViewModel).setSubtitleBackgroundColor(i)
    }
}
