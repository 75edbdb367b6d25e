/*
 * Callback with two notifications: one when an input buffer becomes available and one when an
 * output buffer does.
 */
package unnamed;

public interface BufferCallback {
    void onInputBufferAvailable();

    void onOutputBufferAvailable();
}
