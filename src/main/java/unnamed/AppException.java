/*
 * Abstract checked exception base whose three constructors hand a message, a cause, or both to
 * Exception.
 */
package unnamed;

public abstract class AppException extends Exception {
    public AppException(String errorMessage) {
        super(errorMessage);
    }
    public AppException(Throwable err) {
        super(err);
    }
    public AppException(String errorMessage, Throwable err) {
        super(errorMessage, err);
    }
}
