/*
 * Sends a one-argument call to one of three handlers chosen by kind. The stored target and the
 * call argument are each cast to the type that handler expects before being passed on.
 */
package com.norteren.doevstream.tablet.ui.home;

import unnamed.bh5;
import unnamed.gc6;
import unnamed.t72;
import unnamed.zm4;

// One-argument lambda shared by several call sites; kind selects the body.
public final class TvHomeActionLambda implements t72 {
  public final byte kind;

  public final Object target;

  public TvHomeActionLambda(Object target, byte kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final Object invoke(Object p1) {
    // Any kind other than 0 or 1 falls to the default, so 2 and 7 both run resetDragOffset. A
    // target or argument of another type fails its cast with ClassCastException.
    switch (this.kind) {
      case 0:
          return TvBillboardKt$BillboardMoreInfoButton$5$1.handlePointerEvent((gc6)target, (zm4)p1);
      case 1:
          return TvBillboardKt$BillboardPlayButton$5$1.handlePointerEvent((gc6)target, (zm4)p1);
      default:
          return TvTouchCardKt$TvTouchCard$9$1.resetDragOffset((bh5)target, (zm4)p1);
    }
  }
}
