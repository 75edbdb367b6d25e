/*
 * One legal section: identifier, heading and its content blocks, in order.
 */
package com.norteren.doevstream.feature.settings.legal

data class LegalSection(val id: String, val heading: String, val blocks: List<LegalBlock>)
