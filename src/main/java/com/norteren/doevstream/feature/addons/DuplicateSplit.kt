/*
 * Generic pair of lists, one kept and one removed.
 */
package com.norteren.doevstream.feature.addons

data class DuplicateSplit<T>(
	val keep: List<T>,
	val remove: List<T>,
)
