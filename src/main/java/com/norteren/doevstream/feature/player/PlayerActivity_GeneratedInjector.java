/*
 * Contract the Hilt component implements to inject a PlayerActivity's dependencies.
 */
package com.norteren.doevstream.feature.player;

public interface PlayerActivity_GeneratedInjector {
  void injectPlayerActivity(PlayerActivity playerActivity);
}
