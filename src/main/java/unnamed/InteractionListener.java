/*
 * Listener and observer that can be given an InteractionSource.
 */
package unnamed;

public interface InteractionListener extends BaseListener, BaseObserver {
    void setInteractionSource(InteractionSource interactionSource);
}
