/*
 * Creates Android platform Magnifier instances wrapped in PlatformMagnifierHandle. With useDefault
 * the view alone configures the magnifier. Otherwise size, corner radius and elevation are
 * converted to pixels through the density, and each is applied only when specified.
 */
package unnamed;

import android.view.View;
import android.widget.Magnifier;

public final class PlatformMagnifierFactory2 implements MagnifierFactory {
    
    public static final PlatformMagnifierFactory2 INSTANCE = new PlatformMagnifierFactory2();
    
    @Override
    public final boolean isSupported() {
        // Always reports support.
        return true;
    }
    
    @Override
    public final MagnifierHandle create(final View view, final boolean useDefault, final long size, final float cornerRadius, final float elevation, final boolean clippingEnabled, final DensityConverter density, final float initialZoom) {
        if (useDefault) {
            // This path ignores every other argument, including clippingEnabled and initialZoom.
            return new PlatformMagnifierHandle(new Magnifier(view));
        }
        final long sizePx = density.toSizePx(size);
        final float cornerRadiusPx = density.toPx(cornerRadius);
        final float elevationPx = density.toPx(elevation);
        final Magnifier.Builder builder = new Magnifier.Builder(view);
        // 9205357640488583168L marks an unspecified size.
        if (sizePx != 9205357640488583168L) {
            // The pixel size holds two float bit patterns, width in the high 32 bits and height in
            // the low; each is rounded to an int.
            builder.setSize(Rounding.roundToInt(Float.intBitsToFloat((int)(sizePx >> 32))), Rounding.roundToInt(Float.intBitsToFloat((int)(sizePx & 0xFFFFFFFFL))));
        }
        // A NaN value leaves the builder default in place.
        if (!Float.isNaN(cornerRadiusPx)) {
            builder.setCornerRadius(cornerRadiusPx);
        }
        if (!Float.isNaN(elevationPx)) {
            builder.setElevation(elevationPx);
        }
        if (!Float.isNaN(initialZoom)) {
            builder.setInitialZoom(initialZoom);
        }
        builder.setClippingEnabled(clippingEnabled);
        final Magnifier build = builder.build();
        return new PlatformMagnifierHandle(build);
    }
}
