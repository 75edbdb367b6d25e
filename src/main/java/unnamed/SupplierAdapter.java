/*
 * Adapts a ReflectProperty into a no-argument value provider. invoke reads the property through
 * get(), and getSource and getKotlinType both return that same property.
 */
package unnamed;

public final class SupplierAdapter extends PropertyGetterBase implements ValueProvider {
    public final ReflectProperty action;

    public SupplierAdapter(ReflectProperty action) {
        this.action = action;
    }

    @Override
    public final DescriptorRef getSource() {
        return this.action;
    }

    @Override
    public final Object invoke() {
        return this.action.get();
    }

    @Override
    public final KotlinTypeRef getKotlinType() {
        return this.action;
    }
}
