/*
 * Contract for driving an Android MediaCodec. Callers start, flush and release the codec, dequeue
 * and fill input buffers (plain or secure), and dequeue and release output buffers. They can also
 * change the output surface, parameters, presentation time and operating rate. attachCallback
 * sends codec events to an AdapterCallback on a given Handler, and the pending lists can be handed
 * over through the two setters.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public interface CodecAdapter2 {
    void start();

    void flush();

    void release();

    int dequeueInputBufferIndex();

    int dequeueOutputBufferIndex(MediaCodec.BufferInfo bufferInfo);

    MediaFormat getOutputFormat2();

    ByteBuffer getInputBuffer2(int index);

    ByteBuffer getOutputBuffer2(int index);

    void queueInputBuffer2(int index, int offset, int size, long presentationTimeUs);

    void queueSecureInput(int index, SecureInputInfo info, long presentationTimeUs, int flags);

    void setOutputSurface2(Surface surface);

    void setParameters2(Bundle bundle);

    void releaseOutputBuffer2(int index);

    void setPresentationTime(int index, long timeNs);

    void setOperatingRate(int rate);

    void attachCallback(AdapterCallback callback, Handler handler);

    void setPendingBuffers(ArrayList arrayList);

    void setPendingOutputs(ArrayList arrayList);

    /**
     * By default the task runs directly, so any AdapterException it throws reaches the caller
     * unchanged; canRecover likewise reports false unless overridden.
     */
    default void runSafely(ThrowingRunnable task) throws AdapterException {
        task.run();
    }

    default boolean canRecover(AdapterError error) {
        return false;
    }
}
