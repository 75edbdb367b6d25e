/*
 * Supplies a default element carrying one ElementSpec delegate built from null, 2 and 10, and
 * casts any attached node to ResettableNode.
 */
package unnamed;

public abstract class AbstractNodeFactory implements NodeFactory {
    public ElementNode createDefaultNode() {
        DelegatingElement element = new DefaultElement();
        element.addDelegate(new ElementSpec(null, 2, 10));
        return element;
    }

    public void attachNode(ElementNode node) {
        ResettableNode resettable = (ResettableNode) node;
    }
}
