/*
 * Pairs season and episode numbers; equal numbers give equal keys.
 */
package com.norteren.doevstream.feature.detail

data class EpisodeKey(val season: Int, val episode: Int)
