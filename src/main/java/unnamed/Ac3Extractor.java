/*
 * Detects and reads a raw audio stream of the "audio/ac3" type. sniff peeks past any leading ID3
 * tags and then looks for four consecutive frame headers that begin with the expected sync value.
 * init creates the tracks through the shared frame parser and publishes a constant seek map. read
 * feeds up to 2786 bytes per call into that parser. read and seek share firstSampleWritten, so the
 * parser's timestamp restarts at zero on the first read after construction and after each seek.
 */
package unnamed;

public final class Ac3Extractor implements Extractor {

  /**
   * False until the first read after construction or after a seek; read sets it right after
   * zeroing the parser's timeUs.
   */
  public boolean firstSampleWritten;
  public final AudioFrameParser ac3Reader = new AudioFrameParser("audio/ac3");
  /**
   * Read buffer reused by every read call; sniff allocates its own 10-byte buffer instead.
   */
  public final Sample2 scratch = new Sample2(2786);

  // Extractor implementation.

  @Override
  public boolean sniff(ExtractorInput input) {
    // Ten bytes cover an ID3 header: three tag bytes, two version bytes, one flag byte and a
    // four-byte synchsafe size.
    Sample2 scratch = new Sample2(10);
    PeekableExtractorInput peekInput = (PeekableExtractorInput) input;
    int startPosition = 0;
    while (true) {
      peekInput.peekFully(scratch.data, /* offset= */ 0, /* length= */ 10, false);
      scratch.setPosition(0);
      if (scratch.readUnsignedInt24() != 4801587) { // ID3 tag
        break;
      }
      scratch.skipBytes(3); // version(2), flags(1)
      int framelen = scratch.readSynchSafeInt();
      // A tag adds its 10-byte header plus its body to the start offset, so two tags with bodies
      // of 100 and 50 give a frame search start of 270.
      startPosition += 10 + framelen;
      peekInput.advancePeekPosition(framelen, false);
    }
    // The peek rewinds to the stream start and then skips all tags in one step, so the frame
    // search begins right after the last ID3 tag.
    peekInput.peekPosition = 0;
    peekInput.advancePeekPosition(startPosition, false);
    int headerPosition = startPosition;
    int validFramesCount = 0;
    while (true) {
      peekInput.peekFully(scratch.data, /* offset= */ 0, /* length= */ 6, false);
      scratch.setPosition(0);
      int syncBytes = scratch.readUnsignedShort();
      // On a mismatch the frame count restarts and the search moves one byte past the previous
      // candidate; after 8 KiB of candidates beyond the tags, the stream is rejected.
      if (syncBytes != 2935) {
        validFramesCount = 0;
        peekInput.peekPosition = 0;
        if (++headerPosition - startPosition >= 8 * 1024 /* 8 KiB */) {
          return false;
        }
        peekInput.advancePeekPosition(headerPosition, false);
      } else {
        validFramesCount++;
        // Only four matching headers in a row are accepted, each one reached by jumping by the
        // previous frame's size.
        if (validFramesCount >= 4) {
          return true;
        }

        // Skip to the start of the next frame.
        byte[] frameBuffer = scratch.data;
        int frameSize;
        if (frameBuffer.length < 6) {
          frameSize = -1;
        } else {
          // A field in byte 5 picks the header layout: above 10 the size comes from an 11-bit word
          // count in bytes 2 and 3, otherwise from a table lookup on the two codes in byte 4.
          int bsid = (frameBuffer[5] & 0xF8) >> 3;
          if (bsid > 10) {
            // Example: low bits of byte 2 equal to 1 and byte 3 equal to 0xFF give 511 words;
            // adding 1 gives 512, doubled to 1024 bytes.
            frameSize = ((((frameBuffer[2] & 0x07) << 8) | (frameBuffer[3] & 0xFF)) + 1) * 2;
          } else {
            int fscod = (frameBuffer[4] & 0xC0) >> 6;
            int frmsizecod = (frameBuffer[4] & 0x3F);
            frameSize = ColorMatrices.frameSizeFromCode(fscod, frmsizecod);
          }
        }
        if (frameSize == -1) {
          return false;
        }
        // The six header bytes have already been peeked, so only the rest of the frame is skipped.
        peekInput.advancePeekPosition(frameSize - 6, false);
      }
    }
  }

  @Override
  public void init(ExtractorOutput output) {
    final FlutterBitmap idGenerator = new FlutterBitmap(0, 1);
    ac3Reader.createTracks(output, idGenerator);
    output.endTracks();
    output.seekMap(new ConstantSeekMap(-9223372036854775807L));
  }

  @Override
  public int read(ExtractorInput input, PositionHolder seekPosition)
      throws ReadException, InputException, SourceException, ParsingException, StreamException, DataException {
    // Reads at most the buffer capacity; a short read is still parsed in full below.
    int bytesRead = input.read(scratch.data, /* offset= */ 0, 2786);
    if (bytesRead == -1) {
      return -1;
    }

    // Feed whatever data we have to the reader, regardless of whether the read finished or not.
    scratch.setPosition(0);
    scratch.setLimit(bytesRead);

    if (!firstSampleWritten) {
      // Timestamps start from zero for the first sample.
      ac3Reader.timeUs = 0L;
      firstSampleWritten = true;
    }
    ac3Reader.parseData(scratch);
    // Zero is returned after every chunk that is read, and -1 only when the input itself reports
    // -1.
    return 0;
  }

  @Override
  public void seek(long position, long timeUs) {
    // Clearing the flag makes the next read restart timestamps at zero, and the parser is reset
    // before any new data reaches it.
    firstSampleWritten = false;
    ac3Reader.reset();
  }

  @Override
  public void release() {
    // Do nothing
  }
}
