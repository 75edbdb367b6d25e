/*
 * Component that only stores another component in inner and adds no behaviour.
 */
package unnamed;

public final class DelegatingComponent extends Component
{
    public final Component inner;
    
    public DelegatingComponent(final Component inner) {
        this.inner = inner;
    }
}
