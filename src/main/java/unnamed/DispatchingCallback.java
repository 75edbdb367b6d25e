/*
 * One callback object serving several listener interfaces: each method casts the shared target to
 * the type that interface needs, so calling a method whose expected type the target lacks fails
 * the cast. The kind byte is read only by dispatch, and the other methods ignore it.
 */
package unnamed;

import android.view.View;

import com.google.android.material.internal.CheckableImageButton;

import java.util.ArrayList;

public final class DispatchingCallback implements ResultConsumer,
        ContentDescriptionListener, Detachable,
        WindowInsetsListener {

    public final byte kind;
    public final Object target;

    public DispatchingCallback(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public InsetsSnapshot onApplyWindowInsets(View view, InsetsSnapshot insets) {
        InsetsTracker tracker = (InsetsTracker) target;
        ArrayList callbacks = tracker.callbacks;

        InsetsCompat compat = insets.compat;
        InsetValues bars = InsetValues.of(compat.getInsets(519), compat.getInsets(64));
        InsetValues ime = InsetValues.of(compat.getInsetsIgnoringVisibility(519), compat.getInsetsIgnoringVisibility(64));

        if (!bars.equals(tracker.lastBars) || !ime.equals(tracker.lastIme)) {
            tracker.lastBars = bars;
            tracker.lastIme = ime;
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                Entry entry = (Entry) callbacks.get(i);
                ArrayList children = entry.children;
                int last = children.size() - 1;
                if (last >= 0) {
                    throw ErrorUtils.failAt(last, children);
                }
            }
        }

        return insets;
    }

    @Override
    public void updateContentDescription() {
        // Passes the end icon's current content description back to
        // AccessibilityUtils.setDescription for the same button.
        CheckableImageButton button = ((EndIconHost) target).endIcon;
        AccessibilityUtils.setDescription(button, button.getContentDescription());
    }

    @Override
    public void accept(Object event) {
        ((EventReceiver) target).onEvent((Event) event);
    }

    /**
     * Adds the handler by assigning the result of ListUtils.plus back to Registry.handlers while
     * holding Registry.lock.
     */
    public void detach() {
        RegistryHandler handler = (RegistryHandler) target;
        synchronized (Registry.lock) {
            Registry.handlers = ListUtils.plus(Registry.handlers, handler);
        }
    }

    @Override
    public void dispatch(long timeNanos, DispatchScope scope) {
        // Kind 0 calls FrameDispatcher.dispatchNow; every other kind calls dispatchLater with the
        // same time, scope and receiver.
        switch (kind) {
            case 0:
                FrameDispatcher.dispatchNow(timeNanos, scope, ((DispatchTarget) target).receiver);
                break;
            default:
                FrameDispatcher.dispatchLater(timeNanos, scope, ((DispatchTarget) target).receiver);
                break;
        }

    }
}
