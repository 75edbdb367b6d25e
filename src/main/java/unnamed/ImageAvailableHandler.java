package unnamed;

import android.graphics.Bitmap;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Dynamic proxy invocation handler that posts the bitmap of each
 * onImageAvailable call to the consumer's handler. Every call returns null.
 */
public final class ImageAvailableHandler implements InvocationHandler {

    public final ImageConsumer camera;

    public ImageAvailableHandler(ImageConsumer camera) {
        this.camera = camera;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Only onImageAvailable is acted on. Every other call just returns null.
        if (method.getName().equals("onImageAvailable")) {
            // The bitmap is the second argument, and the first is not used.
            Bitmap bitmap = (Bitmap) args[1];
            ImageConsumer camera = this.camera;

            // Delivery runs on the consumer's handler thread, not on the calling thread.
            camera.handler.post(new ImageDeliveryTask(camera, bitmap, (byte) 2));
        }
        return null;
    }
}
