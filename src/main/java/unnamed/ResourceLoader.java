/*
 * Opens a classpath resource as a stream. It uses the system class loader when this class has
 * none, and otherwise opens the resource's URL with caching turned off. It returns null when this
 * class's loader cannot find the resource, and rethrows any failure unchecked.
 */
package unnamed;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class ResourceLoader
{
    public static InputStream getResourceAsStream(String path) {
        InputStream stream;
        try {
            ClassLoader loader = ResourceLoader.class.getClassLoader();
            if (loader == null) {
                stream = ClassLoader.getSystemResourceAsStream(path);
            } else {
                URL resource = loader.getResource(path);
                if (resource == null) {
                    return null;
                }

                URL url = resource;
                URLConnection connection = url.openConnection();
                // Disabling URLConnection caching makes each call open the resource afresh instead
                // of reusing a cached connection.
                connection.setUseCaches(false);
                stream = connection.getInputStream();
            }

            return stream;
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException escape through sneakyThrow even though the
            // method declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
