/*
 * A frame that can return the frame that called it, so frames link into a chain.
 */
package unnamed;

public interface CallerFrameHolder {
    CallerFrameHolder getCallerFrame();
}
