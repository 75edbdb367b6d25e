/*
 * An empty coroutine context that acts as the identity: adding a context returns that context,
 * removing a key returns this, lookups find nothing and folding returns the initial value
 * untouched.
 */
package unnamed;

import java.io.Serializable;

public final class EmptyContext implements CoroutineContext, Serializable
{
    public static final EmptyContext INSTANCE;
    
    @Override
    public final CoroutineContext minusKey(final ContextKey key) {
        // Null keys and contexts fail with NullPointerException through these getClass calls.
        key.getClass();
        return this;
    }
    
    @Override
    public final CoroutineContext plus(final CoroutineContext context) {
        context.getClass();
        return context;
    }
    
    @Override
    public final ContextElement get(final ContextKey key) {
        key.getClass();
        return null;
    }
    
    @Override
    public final int hashCode() {
        return 0;
    }
    
    @Override
    public final Object fold(final Function2 operation, final Object initial) {
        return initial;
    }
    
    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
    
    static {
        INSTANCE = new EmptyContext();
    }
}
