/*
 * Singleton factory that reports no platform support, yet still builds magnifiers from
 * android.widget.Magnifier.
 */
package unnamed;

import android.view.View;
import android.widget.Magnifier;

public final class PlatformMagnifierFactory implements sy4 {
    public static final PlatformMagnifierFactory INSTANCE = new PlatformMagnifierFactory();

    @Override
    public final boolean isPlatformSupported() {
        return false;
    }

    /**
     * Only view is used; every sizing, scale and density argument is ignored. The Magnifier(View)
     * constructor exists from API 28.
     */
    @Override
    public final ry4 createMagnifier(View view, boolean flag, long size, float first, float second, boolean enabled, va1 density, float scale) {
        return new ty4(new Magnifier(view));
    }
}
