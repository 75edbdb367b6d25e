/*
 * Wraps the view model as a callback that forwards a Boolean to setSubtitleBold.
 */
package com.norteren.doevstream.feature.settings

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SubtitleBoldSetter(
    viewModel: Any?,
) : FunctionReferenceImpl(1, viewModel, SettingsViewModel::class.java, "setSubtitleBold", "setSubtitleBold(Z)Lkotlinx/coroutines/Job;", 8),
    Function1<Any?, Any?> {
    /**
     * Null or a non-Boolean argument throws on the cast; the call returns Unit, not the setter's
     * Job.
     */
    override fun invoke(o: Any?): Any? {
        invoke(o as Boolean)
        return Unit
    }

    fun invoke(z: Boolean) {
        (receiver as SettingsViewModel).setSubtitleBold(z)
    }
}
