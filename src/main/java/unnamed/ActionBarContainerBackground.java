/*
 * A Drawable whose behaviour depends on `kind`. Kind 0 paints the backgrounds of an
 * ActionBarContainer target, and any other kind hands drawing to a CanvasRenderer target. For kind
 * 0, draw and getOutline both read the container's split flag to choose which background drawable
 * to forward to. getOpacity returns 0 for both kinds, and setAlpha and setColorFilter change
 * nothing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

public final class ActionBarContainerBackground extends Drawable
{
    /**
     * Selects the mode: 0 treats `target` as an ActionBarContainer, and every other value casts it
     * to CanvasRenderer.
     */
    public final byte kind;
    /**
     * Must match `kind`, or the cast in draw or getOutline throws ClassCastException.
     */
    public final Object target;

    @Override
    public final void draw(final Canvas canvas) {
        final byte kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            default: {
                ((CanvasRenderer)target).render(canvas);
                return;
            }
            case 0: {
                final ActionBarContainer actionBarContainer = (ActionBarContainer)target;
                // In split mode only the split background is painted; the main and stacked
                // backgrounds are skipped entirely.
                if (actionBarContainer.mIsSplit) {
                    final Drawable splitBackground = actionBarContainer.mSplitBackground;
                    if (splitBackground != null) {
                        splitBackground.draw(canvas);
                    }
                }
                else {
                    final Drawable background = actionBarContainer.mBackground;
                    if (background != null) {
                        background.draw(canvas);
                    }
                    // Drawn after the main background so it paints over it. It appears only when
                    // the container reports itself stacked and a stacked drawable exists.
                    final Drawable stackedBackground = actionBarContainer.mStackedBackground;
                    if (stackedBackground != null && actionBarContainer.mIsStacked) {
                        stackedBackground.draw(canvas);
                    }
                }
                return;
            }
        }
    }

    @Override
    public final int getOpacity() {
        if (this.kind == 0) {
            return 0;
        }
        return 0;
    }

    @Override
    public void getOutline(final Outline outline) {
        // Non-zero kinds use Drawable's default outline. Kind 0 takes the outline from the same
        // background draw would use, but never from the stacked one.
        switch (this.kind) {
            default: {
                super.getOutline(outline);
                return;
            }
            case 0: {
                final ActionBarContainer actionBarContainer = (ActionBarContainer)this.target;
                if (actionBarContainer.mIsSplit) {
                    if (actionBarContainer.mSplitBackground != null) {
                        actionBarContainer.mSplitBackground.getOutline(outline);
                    }
                }
                else {
                    final Drawable background = actionBarContainer.mBackground;
                    if (background != null) {
                        background.getOutline(outline);
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void setAlpha(final int alpha) {
        final byte kind = this.kind;
    }

    @Override
    public final void setColorFilter(final ColorFilter colorFilter) {
        final byte kind = this.kind;
    }

    /**
     * Argument order is target first, kind second, the reverse of the field order.
     */
    public ActionBarContainerBackground(final Object target, final byte kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    private final void applyAlpha(final int alpha) {
    }

    private final void applyLevel(final int level) {
    }

    private final void applyColorFilter(final ColorFilter colorFilter) {
    }

    private final void clearColorFilter(final ColorFilter colorFilter) {
    }
}
