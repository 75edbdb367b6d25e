package com.norteren.doevstream.core.ui.tour

/** What to do when a target is missing. */
public enum class WhenMissing { EXPLAIN, SKIP }
