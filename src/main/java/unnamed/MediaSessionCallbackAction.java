/*
 * Runs one of two session commands against the owner's player when onCommand fires, with the kind
 * byte choosing which and the data object holding the matching payload. Kind 0 hands the player to
 * a stored callback; any other kind removes the first queue item whose media ID matches the
 * request.
 */
package unnamed;

import android.text.TextUtils;

public final class MediaSessionCallbackAction implements MediaSessionCallback {
    public final byte kind;
    public final Object data;
    public final MediaSessionOwner owner;

    @Override
    public final void onCommand(RemoteController controller) {
        switch (this.kind) {
            case 0:
                PlayerCallback callback = (PlayerCallback) this.data;
                PlayerHolder holder = this.owner.playerHolder;
                // Called before holder.player is read, as in the other branch.
                holder.checkState();
                callback.accept(holder.player);
                return;
            default:
                String str = ((MediaItemRequest) this.data).mediaId;
                // isEmpty covers both null and empty IDs, which are logged and ignored.
                if (TextUtils.isEmpty(str)) {
                    JavaClass.warn("MediaSessionLegacyStub", "onRemoveQueueItem(): Media ID shouldn't be null");
                    return;
                }
                PlayerHolder playerHolder = this.owner.playerHolder;
                playerHolder.checkState();
                if (!playerHolder.player.isCommandAvailable(17)) {
                    JavaClass.warn("MediaSessionLegacyStub", "Can't remove item by ID without COMMAND_GET_TIMELINE being available");
                    return;
                }
                WrappedPlayer player = playerHolder.player;
                PlaybackTimeline timeline = player.getTimeline();
                TimelineWindow window = new TimelineWindow();
                // One TimelineWindow is reused for every index; the loop stops after removing the
                // first match, so with duplicate IDs the later items stay, and when nothing
                // matches, nothing is removed.
                for (int i = 0; i < timeline.getWindowCount(); i++) {
                    if (TextUtils.equals(timeline.getWindow(i, window, 0L).item.mediaId, str)) {
                        player.removeMediaItem(i);
                        return;
                    }
                }
                return;
        }
    }

    public MediaSessionCallbackAction(MediaSessionOwner mediaSessionOwner, Object obj, byte b) {
        this.kind = b;
        this.owner = mediaSessionOwner;
        this.data = obj;
    }
}
