/*
 * Writable sink that is also a NIO WritableByteChannel; its write methods return a BufferedSink,
 * allowing chained calls, and buffer exposes the underlying SinkBuffer.
 */
package unnamed;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
  public BufferedSink writeByteString(int i, byte[] bytes);

  public BufferedSink Buffer(String string);

  public SinkBuffer buffer();

  public BufferedSink base64Config(Base64Config byteString);

  public BufferedSink write(byte[] bytes);

  public BufferedSink writeByte(int b);
}
