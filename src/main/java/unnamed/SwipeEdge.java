/*
 * Four swipe edge values: none, start, end and both.
 */
package unnamed;

public enum SwipeEdge {
    NONE,
    START,
    END,
    BOTH;
    private SwipeEdge() {
    }
}
