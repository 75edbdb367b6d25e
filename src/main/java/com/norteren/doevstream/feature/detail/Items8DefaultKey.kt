package com.norteren.doevstream.feature.detail

/** Returns null for every item. */
private val Items8DefaultKey: (Any) -> Any? = { null }
