/*
 * Adapts a byte source to java.io.InputStream. The kind byte decides whether the source is read as
 * an in-memory Buffer or as a RealBufferedSource, which refills its internal Buffer from an
 * upstream source in chunks of up to 8192 bytes. Buffer-backed streams read straight from the
 * buffer and ignore close. Source-backed streams check the closed flag r before each operation and
 * report "closed" through ErrorReporter. Bulk transfer drains whole segments and returns each
 * emptied one to the segment pool.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BufferInputStream extends InputStream {
    // 0: reads a Buffer directly; otherwise reads through a RealBufferedSource
    public final byte kind;
    public final DataByteChannel source;

    public BufferInputStream(DataByteChannel dataByteChannel, byte b) {
        this.kind = b;
        this.source = dataByteChannel;
    }

    @Override
    public final int available() {
        byte b = this.kind;
        DataByteChannel dataByteChannel = this.source;
        switch (b) {
            case 0:
                // The buffer's byte count q is a long, and clamping it to Integer.MAX_VALUE keeps
                // the int cast from wrapping for very large buffers.
                return (int) Math.min(((Buffer) dataByteChannel).q, 2147483647L);
            default:
                RealBufferedSource realBufferedSource = (RealBufferedSource) dataByteChannel;
                if (!realBufferedSource.r) {
                    // Only bytes already buffered are reported and the upstream is not asked, so 0
                    // here does not mean end of stream.
                    return (int) Math.min(realBufferedSource.q.q, 2147483647L);
                }
                ErrorReporter.fail("closed");
                return 0;
        }
    }

    @Override
    public final void close() {
        switch (this.kind) {
            case 0:
                // Closing a buffer-backed stream does nothing, so the Buffer stays usable by other
                // readers.
                break;
            default:
                ((RealBufferedSource) this.source).close();
                break;
        }
    }

    @Override
    public final int read() {
        byte b = this.kind;
        int iReadByte = -1;
        DataByteChannel dataByteChannel = this.source;
        switch (b) {
            case 0:
                Buffer buffer = (Buffer) dataByteChannel;
                if (buffer.q > 0) {
                    // Masking with 255 maps the signed byte into 0..255, so -1 stays reserved for
                    // end of stream; a byte of -1 is returned as 255.
                    iReadByte = buffer.readByte() & 255;
                }
                return iReadByte;
            default:
                RealBufferedSource realBufferedSource = (RealBufferedSource) dataByteChannel;
                Buffer buffer2 = realBufferedSource.q;
                if (realBufferedSource.r) {
                    ErrorReporter.fail("closed");
                    return 0;
                }
                // With an empty buffer, one refill of up to 8192 bytes is tried, and a -1 from the
                // upstream leaves iReadByte at -1 to signal end of stream.
                if (buffer2.q != 0 || realBufferedSource.p.l(buffer2, 8192L) != -1) {
                    iReadByte = buffer2.readByte() & 255;
                }
                return iReadByte;
        }
    }

    @Override
    public final String toString() {
        byte b = this.kind;
        DataByteChannel dataByteChannel = this.source;
        switch (b) {
            case 0:
                return (Buffer) dataByteChannel + ".inputStream()";
            default:
                return (RealBufferedSource) dataByteChannel + ".inputStream()";
        }
    }

    @Override
    public long transferTo(OutputStream outputStream) throws IOException {
        switch (this.kind) {
            case 1:
                // getClass() acts as a null check on the output stream before any data is
                // consumed.
                outputStream.getClass();
                RealBufferedSource realBufferedSource = (RealBufferedSource) this.source;
                Buffer buffer = realBufferedSource.q;
                if (realBufferedSource.r) {
                    ErrorReporter.fail("closed");
                    return 0L;
                }
                long j = 0;
                // refill the buffer from the source and write out every segment until the source is exhausted
                while (buffer.q != 0 || realBufferedSource.p.l(buffer, 8192L) != -1) {
                    // Snapshot of the buffered count; the inner loop writes exactly this many
                    // bytes, then the outer loop refills.
                    long j2 = buffer.q;
                    j += j2;
                    ByteRangeChecks.checkOffsetAndCount(j2, 0L, j2);
                    Segment segment = buffer.p;
                    while (j2 > 0) {
                        segment.getClass();
                        // Each write covers at most the current segment's readable span from
                        // position b to limit c; for example, 5000 buffered bytes split over
                        // segments holding 4000 and 1000 take two writes.
                        int iMin = (int) Math.min(j2, segment.c - segment.b);
                        outputStream.write(segment.a, segment.b, iMin);
                        int i = segment.b + iMin;
                        segment.b = i;
                        long j3 = iMin;
                        buffer.q -= j3;
                        j2 -= j3;
                        // A fully read segment is replaced as the buffer's head by its successor
                        // and recycled to the pool, so it must not be read again.
                        if (i == segment.c) {
                            Segment next = segment.a();
                            buffer.p = next;
                            SegmentPool.a(segment);
                            segment = next;
                        }
                    }
                }
                return j;
            default:
                // Buffer-backed streams use InputStream's default transfer, which copies through
                // repeated read calls.
                return super.transferTo(outputStream);
        }
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) {
        byte b = this.kind;
        DataByteChannel dataByteChannel = this.source;
        bArr.getClass();
        switch (b) {
            case 0:
                return ((Buffer) dataByteChannel).read(bArr, i, i2);
            default:
                RealBufferedSource realBufferedSource = (RealBufferedSource) dataByteChannel;
                Buffer buffer = realBufferedSource.q;
                if (!realBufferedSource.r) {
                    // Offset and count are checked against the array before any refill, so bad
                    // arguments fail without pulling upstream data.
                    ByteRangeChecks.checkOffsetAndCount(bArr.length, i, i2);
                    if (buffer.q == 0 && realBufferedSource.p.l(buffer, 8192L) == -1) {
                        return -1;
                    }
                    return buffer.read(bArr, i, i2);
                }
                ErrorReporter.fail("closed");
                return 0;
        }
    }
}
