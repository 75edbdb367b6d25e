/*
 * Turns fling gestures into focus moves on the host's focus owner and returns true from every
 * gesture callback that returns a value; the other callbacks do nothing.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class FocusGestureListener implements GestureDetector.OnGestureListener {

    public final FocusHost host;

    public FocusGestureListener(FocusHost host) {
        this.host = host;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        FocusRoot focusRoot = (FocusRoot) this.host.root;
        if (!this.host.disabled) {
            int orientation = this.host.orientation;
            // Orientation 1 reacts only to mostly horizontal flings and 2 only to mostly vertical
            // ones. A positive velocity requests direction 1 and a zero or negative one requests
            // 2. For example, velocityX -900 with velocityY 100 under orientation 1 requests 2. A
            // disabled host skips this step, but the fling is still reported as handled.
            if (orientation == 1 && Math.abs(velocityX) > Math.abs(velocityY)) {
                ((FocusController) focusRoot.owner.getFocusOwner()).moveFocus(velocityX > 0 ? 1 : 2, false);
            } else if (orientation == 2 && Math.abs(velocityY) > Math.abs(velocityX)) {
                ((FocusController) focusRoot.owner.getFocusOwner()).moveFocus(velocityY > 0 ? 1 : 2, false);
            }
        }
        return true;
    }
}
