/*
 * Player panels that can be active; None means none is open.
 */
package com.norteren.doevstream.feature.player

internal enum class ActivePanel { None, Subtitles, Audio, Settings, SpeedSub, PlayerSub }
