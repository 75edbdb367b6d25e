package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.network.model.MetaPreview

import unnamed.NullaryFunction
import unnamed.UnaryFunction
import unnamed.Unit

/**
 * Binds the item-click callback to one similar title so the card needs no argument.
 */
internal class SimilarCardClickAction(
    private val onItemClick: UnaryFunction,
    private val item: MetaPreview
) : NullaryFunction {

    fun invoke_2() {
        onItemClick.invoke(item)
    }

    override fun invoke(): Any? {
        invoke_2()
        return Unit.INSTANCE
    }
}
