/*
 * Message that can be released only once: it goes to the player's playback handler while that
 * thread is alive, and otherwise it is only logged while waiting threads are woken.
 */
package unnamed;

import android.os.Looper;

public final class PlayerMessage {

    public final PlayerInternal player;
    public final MessageTarget handler;
    public final Looper looper;

    public boolean sent;

    public Object payload;
    public short messageType;

    public PlayerMessage(
            PlayerInternal sender,
            MessageTarget target,
            Timeline fallbackTimeline,
            int type,
            Looper looper) {

        this.player = sender;
        this.handler = target;
        this.looper = looper;
    }

    public synchronized void wakeUp(boolean readyForTransition) {
        // This call must hold this object's monitor, which synchronized provides; it wakes every
        // thread waiting on this message.
        notifyAll();
    }

    public void release() {

        // A second release fails this check, because sent is set right after it.
        MiscUtils.checkState(!sent);
        sent = true;

        if (!player.released && player.playbackLooper.getThread().isAlive()) {

            player.handler.obtainMessage(14, this).sendToTarget();

        } else {

            JavaClass.warn("ExoPlayerImplInternal",
                    "Ignoring messages sent after release.");

            wakeUp(false);
        }
    }
}
