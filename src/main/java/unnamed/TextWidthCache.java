/*
 * Caches the measured width of a string drawn with its own TextPaint, and holds its owner only
 * through a WeakReference, so the cache does not keep the owner alive.
 */
package unnamed;

import android.graphics.Paint;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

public final class TextWidthCache {
    public float width;
    public TextAppearanceSpec textAppearance;
    public final TextPaint paint = new TextPaint(1);
    public final MeasureCallback measureCallback = new MeasureCallback(this, (byte) 1);
    public boolean dirty = true;
    public WeakReference ownerRef = new WeakReference<>(null);

    public TextWidthCache(TextOwner owner) {
        this.ownerRef = new WeakReference<>(owner);
    }

    // Returns the cached width, measuring the text again only when marked dirty
    public final float getTextWidth(String text) {
        if (!dirty) {
            return width;
        }
        Paint paint = this.paint;
        // A null text measures as 0. The argument is not compared with the last text, so a
        // different string returns the old width until dirty is set again.
        width = text == null ? 0.0F : paint.measureText((CharSequence) text, 0, text.length());
        if (text != null) {
            Math.abs(paint.getFontMetrics().ascent);
        }
        dirty = false;
        return width;
    }
}
