/*
 * Holds the state for moving bytes from a ByteSource toward a PlaybackClock through a 64-byte
 * block. Its three status flags all start false.
 */
package unnamed;

public final class StreamBuffer {
    public final ByteBlock buffer;
    public boolean inputClosed;
    public final ByteSource source;
    public final PlaybackClock sink;
    public boolean outputClosed;
    public boolean flushed;

    public StreamBuffer(ByteSource previousStream, PlaybackClock sink) {
        this.source = previousStream;
        this.sink = sink;
        // Both the capacity argument and the backing array are 64, so the block starts out
        // matching its storage size.
        this.buffer = new ByteBlock(64, new byte[64]);
    }
}
