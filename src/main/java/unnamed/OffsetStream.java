/*
 * Stream decorator that shifts timestamps by a fixed offset. skip subtracts the offset before
 * delegating, so an offset of 1000 turns skip(5000) into delegate.skip(4000). read adds the offset
 * to sample.time only when the delegate returns -4. Every other call passes straight through.
 */
package unnamed;

public final class OffsetStream implements Stream {
    public final Stream delegate;
    public final long offset;

    public OffsetStream(Stream stream, long offset) {
        super();
        this.delegate = stream;
        this.offset = offset;
    }

    @Override
    public final boolean isReady() {
        return delegate.isReady();
    }

    @Override
    public final void throwIfFailed() throws StreamException {
        delegate.throwIfFailed();
    }

    @Override
    public final int getStatus() {
        return delegate.getStatus();
    }

    @Override
    public final int skip(long v) {
        long shift = offset;
        long v2 = v - shift;
        return delegate.skip(v2);
    }

    @Override
    public final int read(Buffer byteBuf, Sample sample, int flags) {
        int result = delegate.read(byteBuf, sample, flags);
        if (result != -4) {
            return result;
        }
        long v = sample.time + offset;
        sample.time = v;
        return result;
    }
}
