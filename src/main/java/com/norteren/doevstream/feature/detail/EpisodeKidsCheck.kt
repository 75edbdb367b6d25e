/*
 * Kids check outcome; EpisodeDetailUiState starts at PENDING, otherwise ALLOWED or BLOCKED.
 */
package com.norteren.doevstream.feature.detail

enum class EpisodeKidsCheck { PENDING, ALLOWED, BLOCKED }
