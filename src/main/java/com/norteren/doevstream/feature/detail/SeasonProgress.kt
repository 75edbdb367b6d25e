/*
 * Watched count beside a total count, both plain unchecked Ints.
 */
package com.norteren.doevstream.feature.detail

data class SeasonProgress(val watched: Int, val total: Int)
