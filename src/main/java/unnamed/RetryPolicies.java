/*
 * Holds two shared start specs and creates a new SubscribedStart with 5000 and Long.MAX_VALUE on
 * each call.
 */
package unnamed;

public final class RetryPolicies {
    public static final EagerStart defaultSpec = new EagerStart((byte) 1);
    public static final LazyStart fastSpec = new LazyStart((byte) 1);

    public static SubscribedStart createTimeoutPolicy() {
        return new SubscribedStart(5000L, Long.MAX_VALUE);
    }
}
