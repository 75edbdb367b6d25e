/*
 * Binds one MetaPreview to the click callback so a card can trigger it with no arguments. invoke
 * always returns Unit.
 */
package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.network.model.MetaPreview

internal class SimilarCardClickAction(
    private val onItemClick: (Any?) -> Any?,
    private val item: MetaPreview
) : () -> Any? {

    fun invoke_2() {
        onItemClick.invoke(item)
    }

    override fun invoke(): Any? {
        invoke_2()
        return Unit
    }
}
