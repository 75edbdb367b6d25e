/*
 * Declares an operation set for an indexed channel: byte-buffer reads and writes, range copies and
 * comparisons, int pairs, flush and reset, and mode, priority, offset and readiness controls. This
 * interface defines no behavior itself.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface IoChannel {
    void writeBytes(int index, ByteBuffer buffer);
    void readBytes(int index, ByteBuffer buffer);
    void copyRange(int index, long start, long end);
    void putIntPair(int key, int value);
    void getIntPair(int key, int value);
    int compareRange(int index, int start, int end);
    void flush();
    void reset();
    Object getHandle();
    Object getState();
    void setMode(int mode);
    boolean isReady();
    Object getResult();
    void configure(int tag, int start, int count, int offset, int length);
    void setPriority(int priority);
    int getCount();
    void setOffset(int offset);
    int indexOf(int index, int value);
}
