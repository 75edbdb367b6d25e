package com.norteren.doevstream.feature.player;

public final class R {
  private R() {
  }
}
