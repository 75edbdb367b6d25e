/*
 * Contract the Hilt component implements to inject a PlaybackService's dependencies.
 */
package com.norteren.doevstream.feature.player;

public interface PlaybackService_GeneratedInjector {
  void injectPlaybackService(PlaybackService playbackService);
}
