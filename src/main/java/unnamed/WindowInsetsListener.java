package unnamed;

import android.view.View;

/**
 * Returns the insets to pass on after this listener has handled them.
 */
public interface WindowInsetsListener {
    WindowInsetsState onApplyWindowInsets(View view, WindowInsetsState insets);
}
