package com.norteren.doevstream.feature.settings

import unnamed.Function1
import unnamed.FunctionReferenceImpl
import unnamed.Unit

/**
 * Receiver-bound callback for outline color; callers get Unit, never the view model's Job.
 */
internal class SubtitleOutlineColorSetter(
    viewModel: Any?,
) : FunctionReferenceImpl(1, viewModel, SettingsViewModel::class.java, "setSubtitleOutlineColor", "setSubtitleOutlineColor(I)Lkotlinx/coroutines/Job;", 8),
    Function1 {
    override fun invoke(o: Any?): Any? {
        // Any Number is accepted and narrowed with toInt, so fractional or wide values lose
        // precision.
        invoke((o as Number).toInt())
        return Unit.INSTANCE
    }

    fun invoke(i: Int) {
        (receiver as SettingsViewModel).setSubtitleOutlineColor(i)
    }
}
