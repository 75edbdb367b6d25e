/*
 * Lists the search filter choices: all content, movies, series or channels.
 */
package com.norteren.doevstream.feature.search

enum class SearchFilter { ALL, MOVIES, SERIES, CHANNELS }
