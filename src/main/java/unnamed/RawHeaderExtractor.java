/*
 * An Extractor that sends all of its input to one track as a single sample. sniff compares the
 * first `headerSize` bytes with `magic`, and init declares the track with the given MIME type and
 * an unseekable seek map. readSample then copies up to 1024 bytes per call until input ends, and
 * finally writes metadata for one sample covering every byte copied.
 */
package unnamed;

public final class RawHeaderExtractor implements Extractor
{
    public final int magic;
    public final int headerSize;
    public final String mimeType;
    public ExtractorOutput extractorOutput;
    public TrackOutput trackOutput;
    /**
     * Bytes copied since the last reset; becomes the sample size at end of input.
     */
    public int sampleBytesWritten;
    /**
     * 0 before init, 1 while copying, 2 after the sample has been completed.
     */
    public byte state;

    public RawHeaderExtractor(final int magic, final int headerSize, final String mimeType) {
        this.magic = magic;
        this.headerSize = headerSize;
        this.mimeType = mimeType;
    }

    @Override
    public final void init(final ExtractorOutput extractorOutput) {
        this.extractorOutput = extractorOutput;
        this.trackOutput = extractorOutput.track(1024, 4);
        final FormatBuilder formatBuilder = new FormatBuilder();
        final String mimeType = this.mimeType;
        formatBuilder.containerMimeType = MimeTypeUtils.normalize(mimeType);
        formatBuilder.sampleMimeType = MimeTypeUtils.normalize(mimeType);
        TrackOutputs.writeFormat(formatBuilder, trackOutput);
        this.extractorOutput.endTracks();
        this.extractorOutput.seekMap(new UnseekableSeekMap());
        this.state = 1;
    }

    @Override
    public final int readSample(final ExtractorInput input, final PositionHolder positionHolder) {
        final byte state = this.state;
        int result;
        // Reading before init reaches StateChecks.fail; once finished, each call returns -1.
        if (state != 1) {
            if (state == 2) {
                result = -1;
            }
            else {
                StateChecks.fail();
                result = 0;
            }
        }
        else {
            final TrackOutput trackOutput = this.trackOutput;
            trackOutput.getClass();
            final int bytesRead = trackOutput.sampleData(input, 1024, true);
            // End of input closes the sample at time 0 with flags 1 and the accumulated size. For
            // example, reads of 1024, 1024 and 500 bytes give one 2548-byte sample.
            if (bytesRead == -1) {
                this.state = 2;
                this.trackOutput.sampleMetadata(0L, 1, this.sampleBytesWritten, 0, null);
                this.sampleBytesWritten = 0;
                result = 0;
            }
            else {
                this.sampleBytesWritten += bytesRead;
                result = 0;
            }
        }
        return result;
    }

    @Override
    public final void release() {
    }

    @Override
    public final void seek(final long position, final long timeUs) {
        // Seeking to 0 always restarts copying. A non-zero position restarts only while still
        // copying and is ignored otherwise.
        if (position != 0L) {
            if (this.state != 1) {
                return;
            }
        }
        this.state = 1;
        this.sampleBytesWritten = 0;
    }

    @Override
    public final boolean sniff(final ExtractorInput input) {
        final int headerSize = this.headerSize;
        final int magic = this.magic;
        boolean valid = false;
        // Both `magic` and `headerSize` must differ from -1 before sniffing; otherwise checkState
        // fails.
        if (magic != -1) {
            if (headerSize != -1) {
                valid = true;
            }
        }
        MiscUtils.checkState(valid);
        final ParsableBytes header = new ParsableBytes(headerSize);
        ((DefaultExtractorInput)input).peekFully(header.data, 0, headerSize, false);
        // Matches when the value parsed from the peeked header bytes equals `magic`.
        return header.readValue() == magic;
    }
}
