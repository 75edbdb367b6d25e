/*
 * Enumerates six tab values, whose declared order fixes their ordinal values.
 */
package com.norteren.doevstream.tablet.ui.home

enum class TvTab {
    Home, Shows, Movies, LiveTV, Adult, MyStuff
}
