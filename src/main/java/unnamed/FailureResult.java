/*
 * Holds the Throwable behind a failure; toString delegates to it, so a null cause throws there.
 */
package unnamed;

public final class FailureResult {
    public final Throwable cause;

    public FailureResult(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public final String toString() {
        return this.cause.toString();
    }
}
