/*
 * Exposes setSubtitleTextColor on the given view model as an untyped one-argument callback.
 */
package com.norteren.doevstream.feature.settings

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SubtitleTextColorSetter(
    viewModel: Any?,
) : FunctionReferenceImpl(1, viewModel, SettingsViewModel::class.java, "setSubtitleTextColor", "setSubtitleTextColor(I)Lkotlinx/coroutines/Job;", 8),
    Function1<Any?, Any?> {
    /**
     * Converts any Number with toInt, so 255L stays 255, and returns Unit instead of the setter's
     * Job.
     */
    override fun invoke(o: Any?): Any? {
        invoke((o as Number).toInt())
        return Unit
    }

    fun invoke(i: Int) {
        (receiver as SettingsViewModel).setSubtitleTextColor(i)
    }
}
