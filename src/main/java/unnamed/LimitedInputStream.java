/*
 * Wraps an input stream and caps how many bytes can be read or skipped through it, counting the
 * remaining budget down as data passes. Every read, skip and available call clamps its request to
 * remaining, and once remaining reaches zero, reads report end of stream even if the wrapped
 * stream has more data. The kind byte picks between two branches that apply the same limit.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream {
    public final byte kind;
    /**
     * Bytes still allowed; starts at the constructor's limit and only falls as bytes are read or
     * skipped.
     */
    public int remaining;

    @Override
    public final int available() throws IOException {
        switch (this.kind) {
            case 0:
                return Math.min(super.available(), this.remaining);
            default:
                return Math.min(super.available(), this.remaining);
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int count) throws IOException {
        int i;
        switch (this.kind) {
            case 0:
                int i2 = this.remaining;
                if (i2 <= 0) {
                    i = -1;
                } else {
                    // Caps the request at the budget: with remaining 10 and count 64, at most 10
                    // bytes are read, and if the wrapped stream returns 7, remaining drops to 3.
                    i = super.read(buffer, offset, Math.min(count, i2));
                    // A -1 from the wrapped stream leaves remaining unchanged.
                    if (i >= 0) {
                        this.remaining -= i;
                    }
                }
                return i;
            default:
                int i4 = this.remaining;
                if (i4 <= 0) {
                    return -1;
                }
                int read = super.read(buffer, offset, Math.min(count, i4));
                if (read >= 0) {
                    this.remaining -= read;
                }
                return read;
        }
    }

    @Override
    public final long skip(long n) throws IOException {
        switch (this.kind) {
            case 0:
                // Skips at most remaining bytes; the count the wrapped stream actually reports is
                // what gets subtracted.
                long skip = super.skip(Math.min(n, this.remaining));
                if (skip >= 0) {
                    this.remaining = (int) (this.remaining - skip);
                }
                return skip;
            default:
                int skip2 = (int) super.skip(Math.min(n, this.remaining));
                if (skip2 >= 0) {
                    this.remaining -= skip2;
                }
                return skip2;
        }
    }

    @Override
    public final int read() throws IOException {
        switch (this.kind) {
            case 0:
                int i = this.remaining;
                if (i <= 0) {
                    return -1;
                }
                int read = super.read();
                if (read >= 0) {
                    this.remaining = i - 1;
                }
                return read;
            default:
                int i2 = this.remaining;
                if (i2 <= 0) {
                    return -1;
                }
                int read2 = super.read();
                if (read2 >= 0) {
                    this.remaining = i2 - 1;
                }
                return read2;
        }
    }

    public LimitedInputStream(InputStream inputStream, int i, byte b) {
        super(inputStream);
        this.kind = b;
        this.remaining = i;
    }
}
