/*
 * Pairs a fixed view with mutable left, top, right and bottom values and start and end margins,
 * all starting at 0.
 */
package unnamed;

import android.view.View;

public final class ViewBounds {
    public int bottom;
    public int endMargin;
    public int left;
    public int right;
    public int startMargin;
    public int top;
    public final View view;

    public ViewBounds(View view) {
        this.view = view;
    }
}
