/*
 * Byte source that can also be read as a ReadableByteChannel, with extra helpers for packet reads,
 * transfers to a sink, decoded strings and stream views.
 */
package unnamed;

import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/* A readable source of bytes. */
public interface DataByteChannel extends ByteSource, ReadableByteChannel {
    int readPacket(PacketSpec packet);
    long transferTo(BufferedSink sink);
    String readString(Charset charset);
    Buffer peekBuffer();
    boolean requireBytes(long byteCount);
    InputStream asInputStream();
}
