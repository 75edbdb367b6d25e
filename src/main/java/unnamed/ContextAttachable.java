/*
 * Declares a holder whose Android Context can be read back or attached.
 */
package unnamed;

import android.content.Context;

public interface ContextAttachable {
    Context getContext();

    void attachContext(Context context);
}
