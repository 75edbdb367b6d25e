/*
 * Adds a view's root surface control to a new SurfaceSyncGroup kept in a field, runs the given
 * draw action, then applies an empty transaction on the root's next draw.
 */
package unnamed;

import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;
import android.view.SurfaceView;
import android.window.SurfaceSyncGroup;

/* Helper for surface sync groups and transaction synchronization. */
public final class SurfaceSyncHelper {
    public SurfaceSyncGroup surfaceSyncGroup;

    public final void syncDraw(SurfaceView surfaceView, DrawCallback drawAction) {
        AttachedSurfaceControl rootSurfaceControl = surfaceView.getRootSurfaceControl();
        // With no root control, no group is created and the draw action is skipped.
        if (rootSurfaceControl == null) {
            return;
        }
        surfaceSyncGroup = new SurfaceSyncGroup("exo-sync-b-334901521");
        // checkState fails when the group does not accept the control.
        MiscUtils.checkState(surfaceSyncGroup.add(rootSurfaceControl, new RunnableLambda((byte) 1)));
        drawAction.run();
        SurfaceControl.Transaction transaction = new SurfaceControl.Transaction();
        rootSurfaceControl.applyTransactionOnDraw(transaction);
    }
}
