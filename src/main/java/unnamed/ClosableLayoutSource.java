/*
 * Combines Closeable with the holder, read, write and layout-provider interfaces, adding no
 * members.
 */
package unnamed;

import java.io.Closeable;

public interface ClosableLayoutSource extends Closeable, ResourceHolder, ReadSide, WriteSide, LayoutProvider {
}
