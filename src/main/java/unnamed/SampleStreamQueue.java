/*
 * Sample source that serves the preloaded chunks of a playlist by index, with readIndex pointing
 * at the next sample. readData delivers the format first and then one chunk per call. skipData and
 * reset move readIndex by binary search over the sample times, and reset also swaps in a new
 * playlist while keeping the read position.
 */
package unnamed;

import java.nio.ByteBuffer;

/** Reads samples from a ChunkPlaylist. */
public final class SampleStreamQueue implements SampleSource {

    public final TrackFormat format;
    public final CryptoReader cryptoReader;

    public ChunkPlaylist playlist;
    public boolean allChunksLoaded;
    public boolean formatSent;
    public int readIndex;
    // -9223372036854775807L marks an unset time
    public long pendingSeekUs;

    public long[] sampleTimesUs;

    /**
     * sampleTimesUs and pendingSeekUs must be set before reset, which reads them; with readIndex 0
     * and no pending seek, reset only installs the playlist and the flag.
     */
    public SampleStreamQueue(ChunkPlaylist playlist, TrackFormat format, boolean allChunksLoaded) {
        this.format = format;
        this.playlist = playlist;
        cryptoReader = new CryptoReader((byte) 21);
        pendingSeekUs = -9223372036854775807L;
        sampleTimesUs = playlist.sampleTimesUs;
        reset(playlist, allChunksLoaded);
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void maybeThrowError() {
    }

    public final void reset(ChunkPlaylist newPlaylist, boolean isLast) {
        long lastReadTime;
        // The time of the last sample handed out is taken from the old times before they are
        // replaced, so the position can be found again in the new playlist.
        int readIndex = this.readIndex;
        if (readIndex == 0) {
            lastReadTime = -9223372036854775807L;
        } else {
            long[] sampleTimesUs = this.sampleTimesUs;
            lastReadTime = sampleTimesUs[readIndex - 1];
        }
        this.allChunksLoaded = isLast;
        this.playlist = newPlaylist;
        long[] sampleTimesUs = newPlaylist.sampleTimesUs;
        this.sampleTimesUs = sampleTimesUs;
        long pendingSeekUs = this.pendingSeekUs;
        if (pendingSeekUs != -9223372036854775807L) {
            // A pending seek is kept only when all chunks are loaded and the search lands past the
            // last sample; otherwise it is reset to unset.
            int index = this.readIndex = MathUtils.binarySearch(sampleTimesUs, pendingSeekUs, true);
            this.pendingSeekUs = (!this.allChunksLoaded || index != sampleTimesUs.length) ? -9223372036854775807L : pendingSeekUs;
        } else {
            if (lastReadTime != -9223372036854775807L) {
                this.readIndex = MathUtils.binarySearch(sampleTimesUs, lastReadTime, false);
            }
        }
    }

    @Override
    public final int skipData(long j) {
        // readIndex never moves backwards; the return value is the number of samples skipped, or 0
        // when the search lands at or before readIndex.
        int max = Math.max(this.readIndex, MathUtils.binarySearch(this.sampleTimesUs, j, true));
        int i = max - this.readIndex;
        this.readIndex = max;
        return i;
    }

    // Returns -4 when the buffer was filled, -5 when the format was delivered, -3 when nothing was read
    @Override
    public final int readData(TrackFormatHolder formatHolder, InputSampleBuffer decoderInputBuffer, int i) {
        // The checks run in a fixed order: the end-of-stream case with chunks still missing comes
        // first, then the format, delivered once or whenever bit 2 of i is set, and only then a
        // sample.
        int readIndex = this.readIndex;
        boolean eos = readIndex == this.sampleTimesUs.length;
        if (eos && !this.allChunksLoaded) {
            decoderInputBuffer.flags = 4;
            return -4;
        }
        if ((i & 2) != 0 || !this.formatSent) {
            formatHolder.format = this.format;
            this.formatSent = true;
            return -5;
        }
        if (eos) {
            return -3;
        }
        // Bit 1 of i leaves readIndex in place, so the same sample is returned again; bit 4 skips
        // copying the chunk bytes but still sets the time and flags.
        if ((i & 1) == 0) {
            this.readIndex = readIndex + 1;
        }
        if ((i & 4) == 0) {
            Chunk chunk = this.playlist.chunks[readIndex];
            byte[] crypted = this.cryptoReader.toBytes(chunk);
            decoderInputBuffer.ensureSpaceForWrite(crypted.length);
            ByteBuffer data = decoderInputBuffer.data;
            data.put(crypted);
        }
        decoderInputBuffer.timeUs = this.sampleTimesUs[readIndex];
        decoderInputBuffer.flags = 1;
        return -4;
    }
}
