/*
 * Creates a new HandlerThread on every get call, named from the index and one of two fixed label
 * prefixes; the thread is not started here.
 */
package unnamed;

import android.os.HandlerThread;

public final class HandlerThreadSupplier implements ThreadSupplier {
    public final byte kind;
    public final int index;

    public HandlerThreadSupplier(int index, byte kind) {
        this.kind = kind;
        this.index = index;
    }

    @Override
    public final Object get() {
        // Kind 0 uses the first prefix, and every other kind falls to the second.
        switch (this.kind) {
            case 0: {
                return new HandlerThread(ThreadNames.build(this.index, "ExoPlayer:MediaCodecAsyncAdapter:"));
            }
            default: {
                return new HandlerThread(ThreadNames.build(this.index, "ExoPlayer:MediaCodecQueueingThread:"));
            }
        }
    }
}
