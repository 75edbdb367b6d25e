/*
 * Log tag for ShowsViewModel messages, visible only within this file.
 */
package com.norteren.doevstream.feature.home

private const val SHOWS_TAG = "ShowsViewModel"
