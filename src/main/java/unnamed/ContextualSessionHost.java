/*
 * Builds a MediaSessionHolder from an Android Context and a SessionConfig without adding behavior.
 */
package unnamed;

import android.content.Context;

public final class ContextualSessionHost extends MediaSessionHolder {
    public ContextualSessionHost(Context context, SessionConfig config) {
        super(context, config);
    }
}
