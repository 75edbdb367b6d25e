/*
 * Runnable that readies the owner's player, may restart or prepare playback depending on its
 * current state, may start playing, and then sends the stored command through the player holder.
 * The two flags chosen at construction decide which middle steps run, while the attachment check
 * and the final send run every time.
 */
package unnamed;

public final class SeekAndPlayTask implements Runnable {
    public final OwnerHolder owner;
    public final MediaTrack item;
    public final boolean isSeekEnabled;
    public final boolean playOnResume;
    public final SessionCommand callback;

    public SeekAndPlayTask(OwnerHolder ownerHolder, MediaTrack mediaTrack, boolean seek, boolean playOnResume, SessionCommand sessionCommand) {
        this.owner = ownerHolder;
        this.item = mediaTrack;
        this.isSeekEnabled = seek;
        this.playOnResume = playOnResume;
        this.callback = sessionCommand;
    }

    @Override
    public final void run() {
        PlayerHolder player = ((PlayerOwner) this.owner.value).playerHolder;
        player.ensureReady();

        Player launcherImpl = player.player;
        PlayerUtils.checkAttached(launcherImpl, this.item);
        int stateLive = launcherImpl.playbackState();

        boolean adjusted = this.isSeekEnabled;
        // With seeking enabled, state 4 seeks to the default position and state 1 prepares, each
        // only if the matching command is available; other states do nothing here.
        if (adjusted) {
            if (stateLive != 1) {
                if (stateLive == 4 && launcherImpl.isCommandAvailable(4)) {
                    launcherImpl.seekToDefaultPosition();
                }
            } else if (launcherImpl.isCommandAvailable(2)) {
                launcherImpl.prepare();
            }
        }
        boolean playOnResume = this.playOnResume;
        if (playOnResume && launcherImpl.isCommandAvailable(1)) {
            launcherImpl.play();
        }
        CommandBuilder builder = new CommandBuilder();
        builder.commands.setCommands(new int[]{31, 2});
        builder.setEnabled(1, playOnResume);
        builder.build();

        player.sendCommand(this.callback);
    }
}
