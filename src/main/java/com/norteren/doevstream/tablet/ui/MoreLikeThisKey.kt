package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.network.model.MetaPreview

import unnamed.Function2
import unnamed.UnaryFunction

/**
 * Builds the lazy-list key for index i by passing both the index and its item to key.
 */
class MoreLikeThisKey(
    private val key: Function2,
    private val items: List<MetaPreview>
) : UnaryFunction {

    fun invoke(i: Int): Any? {
        return key.invoke(i, items[i])
    }

    override fun invoke(p1: Any?): Any? {
        return invoke((p1 as Number).toInt())
    }
}
