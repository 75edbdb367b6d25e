/*
 * Immutable snapshot of one back-gesture progress step: the constructor copies the touch
 * coordinates, progress, swipe edge and frame time out of a BackEventData, and toString prints
 * them all.
 */
package unnamed;

/**
 * Information about a back progress event.
 */
public final class BackProgressEvent {
    public final float touchX;
    public final float touchY;
    public final float progress;
    public final int swipeEdge;
    public final long frameTimeMillis;

    /**
     * Each value is copied as a primitive, so later changes to backEventData do not reach this
     * event.
     */
    public BackProgressEvent(BackEventData backEventData) {
        super();
        this.touchX = backEventData.touchX;
        this.touchY = backEventData.touchY;
        this.progress = backEventData.progress;
        this.swipeEdge = backEventData.swipeEdge;
        this.frameTimeMillis = backEventData.frameTimeMillis;
    }

    @Override
    public String toString() {
        return "BackEventCompat(touchX=" + this.touchX + ", touchY=" + this.touchY + ", progress=" + this.progress + ", swipeEdge=" + this.swipeEdge + ", frameTimeMillis=" + this.frameTimeMillis + ")";
    }

}
