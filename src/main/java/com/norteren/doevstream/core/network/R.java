package com.norteren.doevstream.core.network;

public final class R {
  private R() {
  }
}
