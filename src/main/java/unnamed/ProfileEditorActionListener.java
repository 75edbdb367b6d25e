/*
 * Routes an editor action from a TextView to one of two profile-screen handlers, chosen by the
 * byte fixed at construction. The shared screen object and the callback's arguments are passed
 * through unchanged, and the handler's boolean result is returned as-is.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.norteren.doevstream.tablet.ui.profile.TvProfileCreateScreenKt;
import com.norteren.doevstream.tablet.ui.profile.TvProfileEditScreenKt;

public final class ProfileEditorActionListener implements TextView.OnEditorActionListener {
    public final ComposeIconSet screen;
    /**
     * Fixed per instance, so each listener always calls the same handler.
     */
    public final byte variant;

    public ProfileEditorActionListener(final ComposeIconSet screen, final byte b) {
        this.variant = b;
        this.screen = screen;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
        // 0 handles the create screen, any other value the edit screen.
        switch (this.variant) {
            default: {
                // Any nonzero variant, including negative bytes, lands here.
                return TvProfileEditScreenKt.onEditorDone(this.screen, textView, n, keyEvent);
            }
            case 0: {
                return TvProfileCreateScreenKt.onEditorAction(this.screen, textView, n, keyEvent);
            }
        }
    }
}
