/*
 * A key function that returns null for every item it is given.
 */
package com.norteren.doevstream.feature.settings

object ItemNullKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Nothing? = null
}
