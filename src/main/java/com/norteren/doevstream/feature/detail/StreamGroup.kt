/*
 * Pairs one addon name with a list of stream objects.
 */
package com.norteren.doevstream.feature.detail

import com.norteren.doevstream.core.network.model.StreamObject

data class StreamGroup(val addonName: String, val streams: List<StreamObject>)
