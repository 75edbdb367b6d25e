/*
 * Turns a no-argument call into one of two lookups on the stored target, chosen by kind.
 */
package com.norteren.doevstream.tablet.ui.home;

import unnamed.gc6;
import unnamed.mk3;
import unnamed.q72;

// No-argument lambda shared by several call sites; kind selects the body.
public final class TvHomeSupplierLambda implements q72 {
  public final byte kind;

  public final Object target;

  public TvHomeSupplierLambda(Object target, byte kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final Object invoke() {
    // Only kind 0 casts target to gc6. Every other kind, such as 1 or 5, casts it to mk3 and
    // returns rowState, and throws ClassCastException if the type differs.
    switch (this.kind) {
      case 0:
          return TvHomeScreenKt$TvHomeScreen$8$1$1.latestProfileOf((gc6)target);
      default:
          return TvTouchCardRowKt$TvTouchCardRow$5$1.rowState((mk3)target);
    }
  }
}
