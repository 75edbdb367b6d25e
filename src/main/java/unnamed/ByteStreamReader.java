/*
 * Reader over an InputStream that turns each byte into the char with the same unsigned value, 0 to
 * 255, without any charset decoding.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public final class ByteStreamReader extends Reader {
  public final byte[] buffer = new byte[32 * 1024 /* 32 KiB */];
  public final InputStream inputStream;

  public ByteStreamReader(InputStream inputStream) {
    this.inputStream = inputStream;
  }

  @Override public int read(char[] chars, int offset, int length) throws IOException {
    // Reads at most 32 KiB per call even when more chars are requested; a -1 from the stream skips
    // the loop and is returned as end of input.
    int read = inputStream.read(buffer, 0, Math.min(length, buffer.length));

    for (int i = 0; i < read; i++) {
      chars[offset + i] = (char) (buffer[i] & 0xFF);
    }

    return read;  }

  /**
   * Closing does nothing, so the wrapped stream stays open.
   */
  @Override public void close() {
  }
}
