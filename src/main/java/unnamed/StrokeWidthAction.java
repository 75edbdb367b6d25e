/*
 * Session command handler that resets the owner's player holder and then applies the stored width
 * to its stroke, in that order.
 */
package unnamed;

public final class StrokeWidthAction implements MediaSessionCallback {
    public final MediaSessionOwner owner;
    public final float width;

    public StrokeWidthAction(MediaSessionOwner mediaSessionOwner, float f) {
        this.owner = mediaSessionOwner;
        this.width = f;
    }

    @Override
    public final void onCommand(ActionInput actionInput) {
        PlayerHolder playerHolder = this.owner.player;
        playerHolder.reset();
        playerHolder.stroke.setStrokeWidth(this.width);
    }
}
