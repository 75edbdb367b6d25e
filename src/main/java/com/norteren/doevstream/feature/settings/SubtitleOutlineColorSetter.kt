/*
 * Makes the view model callable as a one-argument function that sets the subtitle outline color.
 */
package com.norteren.doevstream.feature.settings

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SubtitleOutlineColorSetter(
    viewModel: Any?,
) : FunctionReferenceImpl(1, viewModel, SettingsViewModel::class.java, "setSubtitleOutlineColor", "setSubtitleOutlineColor(I)Lkotlinx/coroutines/Job;", 8),
    Function1<Any?, Any?> {
    /**
     * Any Number is accepted; toInt drops fractions, a Long outside the Int range wraps, and Unit
     * replaces the Job.
     */
    override fun invoke(o: Any?): Any? {
        invoke((o as Number).toInt())
        return Unit
    }

    fun invoke(i: Int) {
        (receiver as SettingsViewModel).setSubtitleOutlineColor(i)
    }
}
