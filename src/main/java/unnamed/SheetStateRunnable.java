/*
 * When run, settles a BottomSheetBehavior's sheet view to a stored state by calling startSettling
 * with false as the last argument.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetStateRunnable implements Runnable {
    public final BottomSheetBehavior behavior;
    public final View sheetView;
    public final byte state;
    
    public SheetStateRunnable(final BottomSheetBehavior behavior, final View sheetView, final int state) {
        this.behavior = behavior;
        this.sheetView = sheetView;
        // The state is narrowed to a byte, so it must fit in -128..127; 300 would become 44.
        this.state = (byte) state;
    }
    
    @Override
    public final void run() {
        this.behavior.startSettling(this.sheetView, this.state, false);
    }
}
