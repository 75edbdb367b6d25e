/*
 * Wraps a getter so that it compares equal to any ColorSource that is also a DelegateAdapter whose
 * delegate equals the wrapped key, including another holder with an equal key.
 */
package unnamed;

public final class ComparableKeyHolder implements ColorSource, DelegateAdapter
{
    public final ValueGetter key;
    
    public ComparableKeyHolder(final ValueGetter key) {
        this.key = key;
    }
    
    @Override
    public final FunctionBase getFunctionDelegate() {
        return this.key;
    }
    
    @Override
    public final boolean equals(final Object o) {
        // Anything not implementing both interfaces is unequal; hashCode uses the key alone, which
        // keeps it consistent with this rule.
        if (o instanceof ColorSource) {
            if (o instanceof DelegateAdapter) {
                final FunctionBase delegate = ((DelegateAdapter)o).getFunctionDelegate();
                return this.key.equals(delegate);
            }
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}
