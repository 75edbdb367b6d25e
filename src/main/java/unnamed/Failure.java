/*
 * Wraps a Throwable as a failure result; FAILURE is a shared instance that carries a fixed error
 * message.
 */
package unnamed;

public final class Failure {
    public static final Failure FAILURE = new Failure(new ErrorInfo("Failure occurred while trying to finish a future.", (byte)1));
    public final Throwable exception;

    public Failure(Throwable th) {
        boolean enabled = Flags.enabled;
        // getClass makes a null argument throw NullPointerException before it is stored.
        th.getClass();
        this.exception = th;
    }
}
