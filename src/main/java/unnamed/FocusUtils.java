/*
 * Static helpers for directional focus in Android views. getRelativeBounds maps a view's focused
 * rectangle into another view's coordinate space. requestFocusDirection chooses how focus enters a
 * view or a view group. keyToFocusDirection and createFocusOrientation convert between the code's
 * key values 1 to 6 and Android View focus direction constants, and each undoes the other: key 5
 * gives 33, and direction 33 gives FocusMove(5). getRelativeBounds reuses the static scratch
 * buffers instead of allocating, so its calls must not overlap.
 */
package unnamed;

import android.graphics.Rect;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;

public abstract class FocusUtils {
   /**
    * Scratch array shared by every call to getRelativeBounds; getLocationInWindow fills it with
    * one window position at a time, x at index 0 and y at index 1.
    */
   public static final int[] tmpLocation;
   public static final Rect tmpRect;

   static {
      tmpLocation = new int[2];
      tmpRect = new Rect();
   }

   /**
    * The result is view's focused rect, shifted by view's window position minus other's. Example:
    * view at (100, 200), other at (40, 50) and focused rect (10, 5, 30, 25) give left 70, top 155,
    * right 90 and bottom 175.
    */
   public static final FloatRect getRelativeBounds(View view, View other) {
      int[] location = tmpLocation;
      view.getLocationInWindow(location);
      float left = (float)location[0];
      float top = (float)location[1];
      // view's coordinates are already copied into left and top, so the shared array can be
      // overwritten here; location[0] keeps other's x until it is subtracted below.
      other.getLocationInWindow(location);
      top -= (float)location[1];
      Rect rect = tmpRect;
      view.getFocusedRect(rect);
      left = (float)rect.left + left - (float)location[0];
      top = (float)rect.top + top;
      float width = (float)rect.width();
      float height = (float)rect.height();
      return new FloatRect(left, top, width + left, top + height);
   }

   /**
    * A null direction means a plain requestFocus with no direction or rect. For a group,
    * FocusFinder is used only when the group is not focused, is not a focusable group without
    * focus inside, and is not a FocusHostView.
    */
   public static final boolean requestFocusDirection(View view, Integer direction, Rect rect) {
      if (direction == null) {
         return view.requestFocus();
      } else if (!(view instanceof ViewGroup)) {
         return view.requestFocus(direction, rect);
      } else {
         ViewGroup group = (ViewGroup)view;
         if (group.isFocused()) {
            return true;
         } else if (group.isFocusable() && !group.hasFocus()) {
            return group.requestFocus(direction, rect);
         } else if (view instanceof FocusHostView) {
            FocusHostView host = (FocusHostView)view;
            return host.requestFocus(direction, rect);
         } else {
            boolean result;
            FocusFinder finder;
            // With a source rect, the next view is searched from that rect; if none is found, the
            // group's own requestFocus decides.
            if (rect != null) {
               finder = FocusFinder.getInstance();
               View next = finder.findNextFocusFromRect(group, rect, direction);
               if (next != null) {
                  result = next.requestFocus(direction, rect);
               } else {
                  result = group.requestFocus(direction, rect);
               }
            } else {
               View focused;
               // Without a rect, the search starts from the focused descendant, or from no view
               // when focus lies outside the group.
               if (group.hasFocus()) {
                  focused = group.findFocus();
               } else {
                  focused = null;
               }

               finder = FocusFinder.getInstance();
               View next = finder.findNextFocus(group, focused, direction);
               if (next != null) {
                  result = next.requestFocus(direction);
               } else {
                  result = view.requestFocus(direction);
               }
            }

            return result;
         }
      }
   }

   /**
    * Returns Android View constants: 33 FOCUS_UP, 130 FOCUS_DOWN, 17 FOCUS_LEFT, 66 FOCUS_RIGHT, 2
    * FOCUS_FORWARD, 1 FOCUS_BACKWARD; any other key yields null.
    */
   public static final Integer keyToFocusDirection(int key) {
      if (key == 5) {
         return 33;
      } else if (key == 6) {
         return 130;
      } else if (key == 3) {
         return 17;
      } else if (key == 4) {
         return 66;
      } else if (key == 1) {
         return 2;
      } else if (key == 2) {
         return 1;
      } else {
         return null;
      }
   }

   /**
    * Wraps the matching key value in a FocusMove, so direction 17 gives FocusMove(3); unmatched
    * directions give null.
    */
   public static final FocusMove createFocusOrientation(int direction) {
      if (direction != 1) {
         if (direction != 2) {
            if (direction != 17) {
               if (direction != 33) {
                  if (direction != 66) {
                     return direction != 130 ? null : new FocusMove(6);
                  } else {
                     return new FocusMove(4);
                  }
               } else {
                  return new FocusMove(5);
               }
            } else {
               return new FocusMove(3);
            }
         } else {
            return new FocusMove(1);
         }
      } else {
         return new FocusMove(2);
      }
   }
}
