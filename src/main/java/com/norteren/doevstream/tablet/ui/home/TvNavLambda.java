/*
 * Passes the wrapped q72 callback, along with the incoming argument cast to zm4, to one of three
 * handlers selected by kind.
 */
package com.norteren.doevstream.tablet.ui.home;

import unnamed.q72;
import unnamed.t72;
import unnamed.zm4;

// One-argument lambda wrapping a callback; kind selects the body.
public final class TvNavLambda implements t72 {
  public final byte kind;

  public final q72 action;

  public TvNavLambda(q72 action, byte kind) {
    this.kind = kind;
    this.action = action;
  }

  @Override
  public final Object invoke(Object p1) {
    // Kinds 0 and 1 pick fixed handlers, and any other value, not only 2, reaches focusHandler.
    switch (this.kind) {
      case 0:
          return TvProfileBadgeKt$TvProfileBadge$2$4$1.onPointerClick(action, (zm4)p1);
      case 1:
          return TvTopNavBarKt$TvSearchButton$6$1.clickHandler(action, (zm4)p1);
      default:
          return TvTopNavBarKt$TvTopNavBar$12$7$1.focusHandler(action, (zm4)p1);
    }
  }
}
