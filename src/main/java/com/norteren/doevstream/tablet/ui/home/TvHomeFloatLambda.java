/*
 * Turns a two-argument call into one of three drag handlers picked by kind. Each handler gets the
 * stored action plus the arguments cast to l35 and Float.
 */
package com.norteren.doevstream.tablet.ui.home;

import unnamed.e82;
import unnamed.l35;
import unnamed.t72;

// Two-argument drag lambda shared by several call sites; kind selects the body.
public final class TvHomeFloatLambda implements e82 {
  public final byte kind;

  public final t72 action;

  public TvHomeFloatLambda(t72 action, byte kind) {
    this.kind = kind;
    this.action = action;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    // Kind 0 calls invokeDragCallback, while 1 and every other value call a forwardDrag. p2 must
    // be a Float or null, or the cast throws.
    switch (this.kind) {
      case 0:
          return TvHomeScreenKt$TvHomeScreen$18$24$2$1.invokeDragCallback(action, (l35)p1, (Float)p2);
      case 1:
          return TvHomeScreenKt$TvHomeScreen$18$26$2$1.forwardDrag(action, (l35)p1, (Float)p2);
      default:
          return TvHomeScreenKt$TvHomeScreen$18$28$2$1.forwardDrag(action, (l35)p1, (Float)p2);
    }
  }
}
