package com.norteren.doevstream.core.trailer;

public final class R {
  private R() {}
}
