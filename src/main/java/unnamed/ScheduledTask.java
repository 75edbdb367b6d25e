/*
 * Deferred action that, when run, wraps the stored token, index and handler in a PendingCommand
 * and dispatches it through the session owner for the stored controller.
 */
package unnamed;

public final class ScheduledTask implements Runnable {
    public final MediaSessionOwner session;
    public final SessionController listener;
    public final CommandToken callback;
    public final char index;
    public final CommandHandler handler;

    public ScheduledTask(MediaSessionOwner mediaSessionOwner, SessionController sessionController, CommandToken commandToken, int i, CommandHandler commandHandler) {
        this.session = mediaSessionOwner;
        this.listener = sessionController;
        this.callback = commandToken;
        // Narrowing to char keeps only the low 16 bits of the index, so 65537 is stored as 1.
        this.index = (char) i;
        this.handler = commandHandler;
    }

    @Override
    public final void run() {
        MediaSessionOwner mediaSessionOwner = this.session;
        PendingCommand pendingCommand = new PendingCommand(mediaSessionOwner, this.callback, this.index, this.handler);
        mediaSessionOwner.dispatch(this.listener, pendingCommand);
    }
}
