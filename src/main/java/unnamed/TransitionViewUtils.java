/*
 * Implements the view helper operations by calling the matching public View methods directly:
 * bounds, transition visibility and alpha, and matrix mapping to and from global coordinates.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

public final class TransitionViewUtils extends ViewUtilsBase {
    @Override // unnamed.ViewUtilsBase
    public final void setViewBounds(View view, int i, int i2, int i3, int i4) {
        // The four ints go to the view in left, top, right, bottom order.
        view.setLeftTopRightBottom(i, i2, i3, i4);
    }

    @Override // unnamed.ViewUtilsBase
    public final void setViewVisibility(View view, int i) {
        view.setTransitionVisibility(i);
    }

    @Override // unnamed.ViewUtilsBase
    public final void mapMatrixToGlobal(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }

    @Override // unnamed.ViewUtilsBase
    public final void mapMatrixToLocal(ViewGroup viewGroup, Matrix matrix) {
        viewGroup.transformMatrixToLocal(matrix);
    }

    @Override // unnamed.ViewUtilsBase
    public final float getViewAlpha(View view) {
        // Transition alpha is kept apart from the view's ordinary alpha property, so reading or
        // setting it leaves that property unchanged.
        return view.getTransitionAlpha();
    }

    @Override // unnamed.ViewUtilsBase
    public final void setViewAlpha(View view, float f) {
        view.setTransitionAlpha(f);
    }
}
