package com.norteren.doevstream.feature.splash;

public final class R {
  private R() {
  }
}
