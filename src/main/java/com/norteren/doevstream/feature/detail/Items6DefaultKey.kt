package com.norteren.doevstream.feature.detail

/** Returns null for every item. */
private val Items6DefaultKey: (Any) -> Any? = { null }
