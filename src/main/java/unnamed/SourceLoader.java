/*
 * Handles a session command by replacing the owner's player items with the single stored entry. It
 * then registers a CompletionCallback, carrying the controller and both flags, as a listener on
 * the returned pending result, dispatched through a CallbackLambda executor.
 */
package unnamed;

/* Sets a single item for a controller and attaches a completion callback. */
public final class SourceLoader implements MediaSessionCallback {
    public final MediaSessionOwner owner;
    public final MediaEntry mediaItem;
    public final boolean playWhenReady;
    public final boolean resetPosition;

    public SourceLoader(MediaSessionOwner owner, MediaEntry mediaItem, boolean playWhenReady, boolean resetPosition) {
        this.owner = owner;
        this.mediaItem = mediaItem;
        this.playWhenReady = playWhenReady;
        this.resetPosition = resetPosition;
    }

    @Override
    public final void handle(SessionCommand sessionCommand) {
        MediaSessionOwner owner = this.owner;
        PendingResult pendingResult = owner.player.setMediaItems(sessionCommand, ListUtil.singleton(this.mediaItem), -1, -9223372036854775807L);
        // The callback's fields are all filled in before it is registered, so the listener is
        // built from a complete callback.
        CompletionCallback callback = new CompletionCallback(0);
        callback.owner = owner;
        callback.controller = sessionCommand;
        callback.playWhenReady = this.playWhenReady;
        callback.resetPosition = this.resetPosition;
        CallbackLambda executor = new CallbackLambda(owner, (byte) 5);
        pendingResult.addListener(new FutureListener(pendingResult, callback, (byte) 0), executor);
    }
}
