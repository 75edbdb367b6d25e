/*
 * Applies one of several playback actions chosen by a single byte code, and also serves as a list
 * writer, a frame-id predicate and a reader factory. The code is set once, either passed in
 * directly or fixed by which constructor is called, and every interface method switches on it.
 * accept sends the matching transport, seek, volume or release call to a PlaybackControl and stops
 * playback for any other code. produce either delegates to the holder, throws, or acknowledges the
 * caller and returns an already completed result.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;

public final class DispatchingConsumer implements CommandTask, ValueConsumer, ListTask, TagPredicate, ReaderFactory {

    // Selects which action this instance performs.
    public final byte code;

    /**
     * Fixes code 26, which no case names, so accept stops the player and produce takes its default
     * branch.
     */
    public DispatchingConsumer(Settings settings) {
        this.code = 26;
    }

    /**
     * Fixes code 7, so produce acknowledges the caller and returns a completed result, while
     * accept falls through to stop.
     */
    public DispatchingConsumer(String requestingHost, Settings settings) {
        this.code = 7;
    }

    /**
     * Fixes code 3, the only code for which produce returns holder.process(caller).
     */
    public DispatchingConsumer(boolean flag, Host host, Bundle bundle) {
        this.code = 3;
    }

    public DispatchingConsumer(byte code) {
        this.code = code;
    }

    /**
     * Always throws, with the subfield number and the value found in the message.
     */
    public static void throwNullSubfield(int subfield, Object fieldValue) {
        throw new IllegalStateException("Source subfield " + subfield + " is present but null: " + fieldValue);
    }

    @Override
    public ContainerReader[] createReaders() {
        // Returns a one-element array holding a FrameReader built from the default options and 16.
        return new ContainerReader[]{new FrameReader(ReaderOptions.DEFAULT, 16)};
    }

    @Override
    public void accept(Object obj) {
        byte b = this.code;
        // The cast runs before the switch, so an obj that is not a PlaybackControl fails with
        // ClassCastException whatever the code.
        PlaybackControl adapter = (PlaybackControl) obj;
        switch (b) {
            case 1:
                adapter.play();
                return;
            case 2:
                adapter.pause();
                return;
            case 4:
                adapter.prepare();
                return;
            case 5:
                adapter.seekToDefaultPosition();
                return;
            case 8:
                adapter.seekBack();
                return;
            case 12:
                adapter.seekForward();
                return;
            case 14:
                adapter.seekToPrevious();
                return;
            case 15:
                adapter.seekToNext();
                return;
            case 17:
                adapter.seekToPreviousItem();
                return;
            case 19:
                adapter.seekToNextItem();
                return;
            case 20:
                adapter.clearItems();
                return;
            case 21:
                adapter.increaseVolume();
                return;
            case 22:
                adapter.decreaseVolume();
                return;
            case 23:
                adapter.release();
                return;
            // Every unlisted code, including 3, 7 and 26 from the constructors, stops playback.
            default:
                adapter.stop();
                return;
        }
    }

    @Override
    public void writeList(PlaybackControl player, Caller caller, List list) {
        // Both branches pass the list unchanged to setItems, so the code has no effect on the
        // outcome.
        switch (code) {
            case 9:
                player.setItems(list);
                return;
            default:
                player.setItems(list);
                return;
        }
    }

    // Matches the frame ids "COMM" and "MLLT"; version 2 ids have only three characters.
    @Override
    public boolean matchesTag(int version, int first, int second, int third, int fourth) {
        // With version 2 the fourth value is ignored, so 67, 79, 77 followed by any value matches.
        return (first == 67 && second == 79 && third == 77 && (fourth == 77 || version == 2))
                || (first == 77 && second == 76 && third == 76 && (fourth == 84 || version == 2));
    }

    @Override
    public Object produce(PlayerHolder holder, Caller caller, int i) {
        switch (code) {
            // These codes dereference holder, so a null holder gives NullPointerException, and
            // otherwise throw ClassCastException.
            case 0:
                holder.getClass();
                throw new ClassCastException();
            case 3:
                return holder.process(caller);
            case 6:
                holder.getClass();
                throw new ClassCastException();
            case 7:
                // The platform field is read before acknowledge runs; getClass throws if it is
                // null, and the returned future is already complete with result -6.
                Platform platform = holder.platform;
                holder.acknowledge(caller);
                platform.getClass();
                return FutureHelpers.immediate(new CommandResult(-6));
            case 11:
                holder.getClass();
                throw new ClassCastException();
            case 13:
                holder.getClass();
                throw new ClassCastException();
            case 16:
                holder.getClass();
                throw new ClassCastException();
            case 18:
                holder.getClass();
                throw new ClassCastException();
            // Matches case 7 exactly, so any unlisted code acknowledges the caller and gets the
            // same completed result.
            default:
                Platform platform2 = holder.platform;
                holder.acknowledge(caller);
                platform2.getClass();
                return FutureHelpers.immediate(new CommandResult(-6));
        }
    }
}
