/*
 * Splits a byte stream into compressed audio frames and writes each frame to one track output with
 * a timestamp. A mode of 0 finds AC-3 or E-AC-3 sync words and decodes a 128-byte header; any
 * other mode finds AC-4 sync words and decodes a 16-byte header. parseData runs a three-state
 * machine held in fields, so one frame may arrive across many calls: sync search, then header
 * gathering, then payload copying. createTracks must run before parseData. seekTo must set a
 * timestamp before a frame completes, because construction and reset both leave the time unset.
 */
package unnamed;

import java.util.Objects;

/* Reads AC-3/E-AC-3 (mode 0) or AC-4 audio frames and writes them to a track output. */
public final class AudioFrameParser implements ElementaryStreamReader {

    /**
     * parseData treats 0 as AC-3/E-AC-3 and any other value as AC-4.
     */
    public byte mode;
    /**
     * Bit reader whose array is also used to build scratchBuffer. parseData fills
     * scratchBuffer.data and then decodes those bytes through this reader after rewinding it.
     */
    public final BitBuffer scratch;
    /**
     * Holds the sync word and header of the frame being gathered. After decoding, its first 128 or
     * 16 bytes go to the output as the start of the sample.
     */
    public final Sample2 scratchBuffer;
    /**
     * Id taken from the TrackInitContext in createTracks and copied into every Format this parser
     * builds.
     */
    public String formatId;
    /**
     * Stored as-is into the roleFlags field of each built Format.
     */
    public final int trackIndex;
    public final String containerMimeType;
    public final String language;
    /**
     * Last Format sent to the output. A new one is sent only when the channel count, sample rate
     * or sample MIME type differs, and this Format's sample rate sets the frame duration.
     */
    public Format currentFormat;
    /**
     * Set by createTracks. parseData dereferences it first, so calling parseData before
     * createTracks throws NullPointerException.
     */
    public TrackOutput output;
    /**
     * Timestamp of the next frame in microseconds. Long.MIN_VALUE + 1 marks it unset, and
     * completing a frame while it is unset fails checkState.
     */
    public long timeUs;
    /**
     * Time one frame covers, derived from its sample count and sample rate; it is added to timeUs
     * after each frame.
     */
    public long frameDurationUs;
    /**
     * 0 searches for a sync word, 1 gathers the header, 2 copies the rest of the frame; the value
     * persists across parseData calls.
     */
    public byte state;
    /**
     * Bytes of the current frame consumed so far, counting the two sync bytes. State 1 advances it
     * to the header size and state 2 advances it to frameSize.
     */
    public int bytesWritten;
    /**
     * True when the last byte read was a first sync byte, so a sync word split across two
     * parseData calls is still found.
     */
    public boolean syncFound;
    /**
     * Total bytes of the current frame including its header, taken from the decoded header.
     */
    public int frameSize;

    /**
     * Mode 1 gets a 16-byte header buffer for AC-4, and every other mode gets 128 bytes. Both
     * paths leave timeUs unset, so seekTo is needed before the first frame completes.
     */
    public AudioFrameParser(byte mode, int trackIndex, String language, String containerMimeType) {
        this.mode = mode;
        switch (mode) {
            case 1: {
                this.scratch = new BitBuffer(16, new byte[16]);
                this.scratchBuffer = new Sample2(scratch.data);
                this.state = 0;
                this.bytesWritten = 0;
                this.syncFound = false;
                this.timeUs = -9223372036854775807L;
                this.language = language;
                this.trackIndex = trackIndex;
                this.containerMimeType = containerMimeType;
                return;
            }
            default: {
                this.scratch = new BitBuffer(128, new byte[128]);
                this.scratchBuffer = new Sample2(scratch.data);
                this.state = 0;
                this.timeUs = -9223372036854775807L;
                this.language = language;
                this.trackIndex = trackIndex;
                this.containerMimeType = containerMimeType;
                return;
            }
        }
    }

    /**
     * Builds an AC-3/E-AC-3 parser with track index 0 and no language.
     */
    public AudioFrameParser(String containerMimeType) {
        this((byte) 0, 0, null, containerMimeType);
    }

    /**
     * Consumes all of data by looping over the state machine until no bytes are left. Each state
     * hands back to the loop when it runs out of input or changes state, so a partial frame
     * resumes on the next call.
     */
    @Override
    public final void parseData(Sample2 data) {
        byte mode = this.mode;
        int trackIndex = this.trackIndex;
        String language = this.language;
        String containerMimeType = this.containerMimeType;
        BitBuffer scratch = this.scratch;
        Sample2 scratchBuffer = this.scratchBuffer;
        switch (mode) {
            case 0: {
                // Fails with NullPointerException when createTracks has not set the output.
                output.getClass();
                while (data.bytesLeft() > 0) {
                    switch (state) {
                        case 0:
                            // Look for the 0x0B 0x77 sync word
                            while (data.bytesLeft() > 0) {
                                // With no first byte pending, a byte equal to 0x0B becomes pending
                                // and any other byte is discarded.
                                if (!syncFound) {
                                    syncFound = data.readUnsignedByte() == 11;
                                    continue;
                                }
                                // Trace for input 0B 0B 77: the second 0B is not 0x77, but it sets
                                // syncFound again at the bottom of the loop, so the following 77
                                // still completes the sync word.
                                int nextByte = data.readUnsignedByte();
                                if (nextByte == 119) {
                                    syncFound = false;
                                    state = 1;
                                    // The sync bytes were already consumed from data, so they are
                                    // written back here; this lets the sample sent to the output
                                    // start with them.
                                    byte[] header = scratchBuffer.data;
                                    header[0] = 11;
                                    header[1] = 119;
                                    bytesWritten = 2;
                                    // Leaves the inner search loop, and the outer loop then
                                    // handles state 1 with the remaining bytes.
                                    break;
                                }
                                syncFound = nextByte == 11;
                            }
                            break;
                        case 1: {
                            byte[] header = scratchBuffer.data;
                            // Fills at most up to the 128-byte header. Short input leaves
                            // bytesWritten below 128, and the next call continues filling.
                            int bytesToRead = Math.min(data.bytesLeft(), 128 - bytesWritten);
                            data.readBytes(header, bytesWritten, bytesToRead);
                            if ((bytesWritten += bytesToRead) == 128) {
                                // Decoding starts only once all 128 bytes are present, and the bit
                                // reader is rewound to the sync word first.
                                scratch.setPosition(0);
                                int[] channelMap = MediaDataSource.CHANNEL_COUNTS;
                                int[] sampleRates = MediaDataSource.SAMPLE_RATES;
                                int startPosition = scratch.getPosition();
                                // Peeks at a 5-bit field at bit 40 and then rewinds. A value above
                                // 10 selects the E-AC-3 layout; 10 or less selects the AC-3
                                // layout.
                                scratch.skipBits(40);
                                boolean isEac3 = scratch.readBits(5) > 10;
                                scratch.setPosition(startPosition);
                                int sampleRate = -1;
                                int syncFrameSize;
                                int sampleCount;
                                String mimeType;
                                int bitrate;
                                int channelCount;
                                if (isEac3) {
                                    // Skips the 16-bit sync word.
                                    scratch.skipBits(16);
                                    int streamTypeCode = scratch.readBits(2);
                                    int streamType;
                                    // Codes 0, 1 and 2 keep their value. Code 3 becomes -1, which
                                    // matches none of the later streamType checks.
                                    if (streamTypeCode != 0) {
                                        if (streamTypeCode != 1) {
                                            if (streamTypeCode != 2) {
                                                streamType = -1;
                                            } else {
                                                streamType = 2;
                                            }
                                        } else {
                                            streamType = 1;
                                        }
                                    } else {
                                        streamType = 0;
                                    }
                                    scratch.skipBits(3);
                                    // An 11-bit word count minus one, doubled to get bytes; for
                                    // example, 767 gives (767 + 1) * 2 = 1536 bytes.
                                    syncFrameSize = (scratch.readBits(11) + 1) * 2;
                                    int sampleRateCode = scratch.readBits(2);
                                    int audioBlocks;
                                    int blocksCode;
                                    // Sample-rate code 3 takes the rate from the reduced-rate
                                    // table via the next 2 bits and forces 6 blocks with
                                    // blocksCode 3. Other codes read a 2-bit block code instead.
                                    if (sampleRateCode == 3) {
                                        sampleRate = MediaDataSource.REDUCED_SAMPLE_RATES[scratch.readBits(2)];
                                        blocksCode = 3;
                                        audioBlocks = 6;
                                    } else {
                                        blocksCode = scratch.readBits(2);
                                        audioBlocks = MediaDataSource.BLOCKS_PER_FRAME[blocksCode];
                                        sampleRate = sampleRates[sampleRateCode];
                                    }
                                    // Each audio block holds 256 samples, so 6 blocks give 1536
                                    // samples per frame.
                                    sampleCount = audioBlocks * 256;
                                    // Frame bytes times 8 bits times frames per second simplifies
                                    // to this. For example, 1536 bytes at 48000 Hz with 6 blocks
                                    // gives 1536 * 48000 / 192 = 384000 bit/s.
                                    bitrate = syncFrameSize * sampleRate / (audioBlocks * 32);
                                    int channelMode = scratch.readBits(3);
                                    int lfeOn = scratch.readBit() ? 1 : 0;
                                    // Adds one channel when the LFE bit is set, on top of the
                                    // table's count for the channel mode.
                                    channelCount = channelMap[channelMode] + lfeOn;
                                    // From here until the JOC check the reader only skips fields.
                                    // Each condition has to follow the header layout, because one
                                    // misplaced bit shifts every later read.
                                    scratch.skipBits(10);
                                    if (scratch.readBit()) {
                                        scratch.skipBits(8);
                                    }
                                    if (channelMode == 0) {
                                        scratch.skipBits(5);
                                        if (scratch.readBit()) {
                                            scratch.skipBits(8);
                                        }
                                    }
                                    // Only stream type 1 carries this optional 16-bit field.
                                    if (streamType == 1 && scratch.readBit()) {
                                        scratch.skipBits(16);
                                    }
                                    // Mixing-metadata block; the widths of its fields depend on
                                    // the channel mode, the LFE bit and the stream type.
                                    if (scratch.readBit()) {
                                        if (channelMode > 2) {
                                            scratch.skipBits(2);
                                        }
                                        if ((channelMode & 1) != 0 && channelMode > 2) {
                                            scratch.skipBits(6);
                                        }
                                        if ((channelMode & 4) != 0) {
                                            scratch.skipBits(6);
                                        }
                                        if (lfeOn != 0 && scratch.readBit()) {
                                            scratch.skipBits(5);
                                        }
                                        if (streamType == 0) {
                                            if (scratch.readBit()) {
                                                scratch.skipBits(6);
                                            }
                                            if (channelMode == 0 && scratch.readBit()) {
                                                scratch.skipBits(6);
                                            }
                                            if (scratch.readBit()) {
                                                scratch.skipBits(6);
                                            }
                                            // Mix definition 1 skips 5 bits, 2 skips 12, 3 reads a
                                            // length-prefixed block, and 0 skips nothing.
                                            int mixDefinition = scratch.readBits(2);
                                            if (mixDefinition == 1) {
                                                scratch.skipBits(5);
                                            } else if (mixDefinition == 2) {
                                                scratch.skipBits(12);
                                            } else if (mixDefinition == 3) {
                                                // Length of the trailing mix data that is skipped
                                                // below.
                                                int mixDataSize = scratch.readBits(5);
                                                if (scratch.readBit()) {
                                                    scratch.skipBits(5);
                                                    if (scratch.readBit()) {
                                                        scratch.skipBits(4);
                                                    }
                                                    if (scratch.readBit()) {
                                                        scratch.skipBits(4);
                                                    }
                                                    if (scratch.readBit()) {
                                                        scratch.skipBits(4);
                                                    }
                                                    if (scratch.readBit()) {
                                                        scratch.skipBits(4);
                                                    }
                                                    if (scratch.readBit()) {
                                                        scratch.skipBits(4);
                                                    }
                                                    if (scratch.readBit()) {
                                                        scratch.skipBits(4);
                                                    }
                                                    if (scratch.readBit()) {
                                                        scratch.skipBits(4);
                                                    }
                                                    if (scratch.readBit()) {
                                                        if (scratch.readBit()) {
                                                            scratch.skipBits(4);
                                                        }
                                                        if (scratch.readBit()) {
                                                            scratch.skipBits(4);
                                                        }
                                                    }
                                                }
                                                if (scratch.readBit()) {
                                                    scratch.skipBits(5);
                                                    if (scratch.readBit()) {
                                                        scratch.skipBits(7);
                                                        if (scratch.readBit()) {
                                                            scratch.skipBits(8);
                                                        }
                                                    }
                                                }
                                                // Skips mixDataSize + 2 bytes (for example, 40 bits
                                                // for a size of 3), then aligns to the next byte
                                                // boundary of the header buffer.
                                                scratch.skipBits((mixDataSize + 2) * 8);
                                                scratch.byteAlign();
                                            }
                                            if (channelMode < 2) {
                                                if (scratch.readBit()) {
                                                    scratch.skipBits(14);
                                                }
                                                if (channelMode == 0 && scratch.readBit()) {
                                                    scratch.skipBits(14);
                                                }
                                            }
                                            // With blocksCode 0 a single 5-bit field is present.
                                            // Otherwise each of the audioBlocks blocks has its own
                                            // flag and an optional 5 bits.
                                            if (scratch.readBit()) {
                                                if (blocksCode == 0) {
                                                    scratch.skipBits(5);
                                                } else {
                                                    for (int i = 0; i < audioBlocks; i++) {
                                                        if (scratch.readBit()) {
                                                            scratch.skipBits(5);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Optional block whose extra fields depend on the channel mode
                                    // and on whether the sample-rate code was below 3.
                                    if (scratch.readBit()) {
                                        scratch.skipBits(5);
                                        if (channelMode == 2) {
                                            scratch.skipBits(4);
                                        }
                                        if (channelMode >= 6) {
                                            scratch.skipBits(2);
                                        }
                                        if (scratch.readBit()) {
                                            scratch.skipBits(8);
                                        }
                                        if (channelMode == 0 && scratch.readBit()) {
                                            scratch.skipBits(8);
                                        }
                                        if (sampleRateCode < 3) {
                                            scratch.skipBit();
                                        }
                                    }
                                    // A single bit, present for stream type 0 unless blocksCode is
                                    // 3.
                                    if (streamType == 0 && blocksCode != 3) {
                                        scratch.skipBit();
                                    }
                                    // For stream type 2 the 6-bit field is always present when
                                    // blocksCode is 3 and otherwise depends on a flag;
                                    // short-circuiting means readBit runs only when blocksCode is
                                    // not 3.
                                    if (streamType == 2 && (blocksCode == 3 || scratch.readBit())) {
                                        scratch.skipBits(6);
                                    }
                                    // Short-circuits, so the 6- and 8-bit values are read only
                                    // when the flag is set. The JOC MIME type needs both values to
                                    // equal 1; anything else stays plain E-AC-3.
                                    if (scratch.readBit() && scratch.readBits(6) == 1 && scratch.readBits(8) == 1) {
                                        mimeType = "audio/eac3-joc";
                                    } else {
                                        mimeType = "audio/eac3";
                                    }
                                } else {
                                    // Skips the 16-bit sync word and the 16 bits that follow it,
                                    // landing on the 2-bit sample-rate code.
                                    scratch.skipBits(32);
                                    int sampleRateCode = scratch.readBits(2);
                                    // A sample-rate code of 3 leaves mimeType null and, further
                                    // down, leaves sampleRate at -1.
                                    mimeType = sampleRateCode == 3 ? null : "audio/ac3";
                                    int frameSizeCode = scratch.readBits(6);
                                    // Each consecutive pair of frame-size codes shares one table
                                    // entry, which is scaled by 1000; for example, codes 28 and 29
                                    // both read entry 14.
                                    bitrate = MediaDataSource.BITRATES[frameSizeCode / 2] * 1000;
                                    // The byte size depends on both codes, so it comes from the
                                    // helper rather than from the bitrate.
                                    syncFrameSize = MediaDataSource.getSyncFrameSize(sampleRateCode, frameSizeCode);
                                    scratch.skipBits(8);
                                    // The optional 2-bit fields after this depend on the channel
                                    // mode and must be skipped exactly to reach the LFE bit.
                                    int channelMode = scratch.readBits(3);
                                    if ((channelMode & 1) != 0 && channelMode != 1) {
                                        scratch.skipBits(2);
                                    }
                                    if ((channelMode & 4) != 0) {
                                        scratch.skipBits(2);
                                    }
                                    if (channelMode == 2) {
                                        scratch.skipBits(2);
                                    }
                                    if (sampleRateCode < 3) {
                                        sampleRate = sampleRates[sampleRateCode];
                                    }
                                    int lfeOn = scratch.readBit() ? 1 : 0;
                                    channelCount = channelMap[channelMode] + lfeOn;
                                    // Plain AC-3 always takes 1536 samples per frame here.
                                    sampleCount = 1536;
                                }

                                Format currentFormat = this.currentFormat;
                                // Objects.equals lets a null MIME type compare without throwing. A
                                // stream whose parameters do not change therefore sends its Format
                                // only once.
                                if (currentFormat == null || channelCount != currentFormat.channelCount || sampleRate != currentFormat.sampleRate || !Objects.equals(mimeType, currentFormat.sampleMimeType)) {
                                    FormatBuilder builder = new FormatBuilder();
                                    builder.id = this.formatId;
                                    builder.containerMimeType = Util3.normalizeMimeType(containerMimeType);
                                    builder.sampleMimeType = Util3.normalizeMimeType(mimeType);
                                    builder.channelCount = channelCount;
                                    builder.sampleRate = sampleRate;
                                    builder.language = language;
                                    builder.roleFlags = trackIndex;
                                    builder.averageBitrate = bitrate;
                                    // Peak bitrate is filled in only for plain AC-3; the E-AC-3
                                    // types set only the average.
                                    if ("audio/ac3".equals(mimeType)) {
                                        builder.peakBitrate = bitrate;
                                    }
                                    // The new Format is stored before it is sent, so the duration
                                    // below and the next comparison both use it.
                                    Format format = this.currentFormat = new Format(builder);
                                    output.format(format);
                                }
                                frameSize = syncFrameSize;
                                // Uses the stored Format's rate; for example, 1536 samples at
                                // 48000 Hz give 1536 * 1000000 / 48000 = 32000 microseconds.
                                frameDurationUs = sampleCount * 1000000L / this.currentFormat.sampleRate;
                                // Rewinds the buffer and forwards the whole 128-byte header as the
                                // first bytes of the sample. The rest of the frame then flows
                                // straight from data in state 2.
                                scratchBuffer.setPosition(0);
                                output.sampleData(128, scratchBuffer);
                                state = 2;
                            }
                            break;
                        }
                        case 2: {
                            // Copies no more than the frame still needs, so bytes of the next
                            // frame stay in data for the sync search.
                            int bytesToRead = Math.min(data.bytesLeft(), frameSize - bytesWritten);
                            output.sampleData(bytesToRead, data);
                            if ((bytesWritten += bytesToRead) == frameSize) {
                                // Fails unless seekTo has set a timestamp since construction or
                                // the last reset.
                                MiscUtils.checkState(timeUs != -9223372036854775807L);
                                // Records the frame with its full size and offset 0, then advances
                                // the time and returns to sync search. bytesWritten is reset when
                                // the next sync word is found.
                                output.sampleMetadata(timeUs, 1, frameSize, 0, null);
                                timeUs += frameDurationUs;
                                state = 0;
                            }
                            break;
                        }
                    }
                }
                return;
            }
            default: {
                // AC-4 path: the same three states as above, with a 16-byte header and a fixed
                // two-channel format.
                output.getClass();
                while (data.bytesLeft() > 0) {
                    switch (state) {
                        case 0:
                            // Look for the 0xAC 0x40 / 0xAC 0x41 sync word
                            while (data.bytesLeft() > 0) {
                                if (!syncFound) {
                                    syncFound = data.readUnsignedByte() == 172;
                                    continue;
                                }
                                int nextByte = data.readUnsignedByte();
                                // This is set before the second-byte test. For input AC AC 40, the
                                // second AC therefore stays pending, and the 40 still completes
                                // the sync word.
                                syncFound = nextByte == 172;
                                int secondSyncByte = 64;
                                if (nextByte != 64 && nextByte != 65) {
                                    continue;
                                }
                                // Writes 0xAC as the signed byte -84, followed by the observed
                                // second byte (0x40 or 0x41), so the forwarded header matches the
                                // input.
                                boolean isSecondSyncWord = nextByte == 65;
                                state = 1;
                                byte[] header = scratchBuffer.data;
                                header[0] = -84;
                                if (isSecondSyncWord) {
                                    secondSyncByte = 65;
                                }
                                header[1] = (byte) secondSyncByte;
                                bytesWritten = 2;
                                break;
                            }
                            break;
                        case 1: {
                            byte[] header = scratchBuffer.data;
                            int bytesToRead = Math.min(data.bytesLeft(), 16 - bytesWritten);
                            data.readBytes(header, bytesWritten, bytesToRead);
                            // Decoding waits for all 16 header bytes. parseAc4SyncFrame then
                            // supplies the sample rate, frame size and sample count.
                            if ((bytesWritten += bytesToRead) == 16) {
                                scratch.setPosition(0);
                                Ac4Header frameInfo = SemanticsUtils.parseAc4SyncFrame(scratch);
                                int sampleRate = frameInfo.sampleRate;
                                Format currentFormat = this.currentFormat;
                                // The channel count is fixed at 2. A new Format is therefore built
                                // only on a sample-rate change or when the previous Format is not
                                // 2-channel AC-4.
                                if (currentFormat == null || 2 != currentFormat.channelCount || sampleRate != currentFormat.sampleRate || !"audio/ac4".equals(currentFormat.sampleMimeType)) {
                                    FormatBuilder builder = new FormatBuilder();
                                    builder.id = this.formatId;
                                    builder.containerMimeType = Util3.normalizeMimeType(containerMimeType);
                                    builder.sampleMimeType = Util3.normalizeMimeType("audio/ac4");
                                    builder.channelCount = 2;
                                    builder.sampleRate = sampleRate;
                                    builder.language = language;
                                    builder.roleFlags = trackIndex;
                                    Format format = this.currentFormat = new Format(builder);
                                    output.format(format);
                                }
                                frameSize = frameInfo.frameSize;
                                // Duration is the header's sample count divided by the stored
                                // Format's sample rate.
                                frameDurationUs = frameInfo.sampleCount * 1000000L / this.currentFormat.sampleRate;
                                scratchBuffer.setPosition(0);
                                // Forwards the 16 header bytes so the sample starts at the sync
                                // word.
                                output.sampleData(16, scratchBuffer);
                                state = 2;
                            }
                            break;
                        }
                        case 2: {
                            // Same as the AC-3 payload state: copy until frameSize is reached,
                            // then write the metadata and advance timeUs.
                            int bytesToRead = Math.min(data.bytesLeft(), frameSize - bytesWritten);
                            output.sampleData(bytesToRead, data);
                            if ((bytesWritten += bytesToRead) == frameSize) {
                                MiscUtils.checkState(timeUs != -9223372036854775807L);
                                output.sampleMetadata(timeUs, 1, frameSize, 0, null);
                                timeUs += frameDurationUs;
                                state = 0;
                            }
                            break;
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Both modes only record offset as the timestamp of the next completed frame and leave the
     * parse state as it is.
     */
    @Override
    public final void seekTo(int flags, long offset) {
        byte mode = this.mode;
        switch (mode) {
            case 0:
                timeUs = offset;
                break;
            default:
                timeUs = offset;
                break;
        }
    }

    /**
     * Drops any partial frame and pending sync byte and unsets the timestamp. currentFormat is
     * kept, so a stream with unchanged parameters does not resend its Format.
     */
    @Override
    public final void reset() {
        byte mode = this.mode;
        switch (mode) {
            case 0:
                state = 0;
                bytesWritten = 0;
                syncFound = false;
                timeUs = -9223372036854775807L;
                break;
            default:
                state = 0;
                bytesWritten = 0;
                syncFound = false;
                timeUs = -9223372036854775807L;
                break;
        }
    }

    /**
     * Must run before parseData: it takes the format id and track id from info and opens the
     * output track.
     */
    @Override
    public final void createTracks(ExtractorOutput output, TrackInitContext info) {
        switch (mode) {
            case 0:
                // The ids are generated before formatId and trackId are read, and checkInitialized
                // is called before each read.
                info.generateNewId();
                info.checkInitialized();
                formatId = info.formatId;
                info.checkInitialized();
                this.output = output.track(info.trackId, 1);
                break;
            default:
                info.generateNewId();
                info.checkInitialized();
                formatId = info.formatId;
                info.checkInitialized();
                this.output = output.track(info.trackId, 1);
                break;
        }
    }
}
