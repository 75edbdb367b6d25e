/*
 * Holds the log tag and the top and new series catalog addresses that SeriesRepository fetches.
 */
package com.norteren.doevstream.feature.home

internal const val SERIES_TAG = "SeriesRepository"

internal const val TOP_URL = "https://v3-cinemeta.strem.io/catalog/series/top.json"

internal const val NEW_URL = "https://v3-cinemeta.strem.io/catalog/series/new.json"
