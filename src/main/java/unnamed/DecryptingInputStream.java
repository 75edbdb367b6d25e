/*
 * Adapts a ByteSource to java.io.InputStream. The source is opened with the stored SourceSpec at
 * most once and closed at most once. All read overloads funnel into the three-argument read, which
 * refuses to run after close.
 */
package unnamed;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public final class DecryptingInputStream extends InputStream {
    public final ByteSource source;
    public final SourceSpec spec;
    public final byte[] singleByte;
    public boolean opened;
    public boolean closed;
    
    public DecryptingInputStream(final ByteSource source, final SourceSpec spec) {
        this.opened = false;
        this.closed = false;
        this.source = source;
        this.spec = spec;
        this.singleByte = new byte[1];
    }
    
    @Override
    public final void close() throws CloseException, ReleaseException, ShutdownException, DisconnectException, TeardownException {
        // Makes close idempotent. closed is set only after source.close returns, so if that call
        // throws, a later close tries again.
        if (this.closed) {
            return;
        }
        this.source.close();
        this.closed = true;
    }
    
    // The source is opened lazily on the first read.
    @Override
    public final int read(final byte[] array, final int n, final int len) throws UnsupportedEncodingException, SourceReadException, TransferException {
        // A read after close fails this state check instead of reaching the source.
        StateChecks.checkState(!this.closed);
        if (!this.opened) {
            this.source.open(this.spec);
            this.opened = true;
        }
        final int read = this.source.read(array, n, len);
        return (read == -1) ? -1 : read;
    }
    
    @Override
    public final int read(final byte[] array) throws UnsupportedEncodingException, SourceReadException, TransferException {
        return this.read(array, 0, array.length);
    }
    
    @Override
    public final int read() throws UnsupportedEncodingException, SourceReadException, TransferException {
        final byte[] singleByte = this.singleByte;
        // Masks the byte to 0..255, so a stored byte of -1 returns 255 and is never mistaken for
        // end of stream.
        return (this.read(singleByte, 0, singleByte.length) == -1) ? -1 : (singleByte[0] & 0xFF);
    }
}
