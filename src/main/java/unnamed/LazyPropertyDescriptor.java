/*
 * Defers building the reflected descriptor of a property until it is first asked for. One lazy
 * value is created in the constructor from a kind 4 LazyInitializer bound to this object. Both
 * accessors return that same cached value.
 */
package unnamed;

public class LazyPropertyDescriptor extends PropertyDescriptorBase {
    public final LazyType lazyDescriptor;

    public LazyPropertyDescriptor(CallableDescriptor initializer, String name, Object fields, PropertyOwner property) {
        super(initializer, name, fields, property);
        // Passing `this` lets the initializer read the state set by the superclass constructor.
        // That state is already in place because `super` ran first.
        LazyInitializer valueInitializer = new LazyInitializer(this, (byte) 4);
        this.lazyDescriptor = Intrinsics2.lazy(LazyMode.PUBLICATION, valueInitializer);
    }

    @Override // unnamed.PropertyDescriptorBase
    public final ReflectedDescriptor getDescriptor() {
        // Both accessors unwrap the same lazy value. The first call to either one triggers the
        // computation, and later calls return the cached result.
        return (LazyDescriptor) this.lazyDescriptor.getValue();
    }

    @Override // unnamed.PropertyDescriptorBase
    public final ReflectedProperty getReflected() {
        return (LazyDescriptor) this.lazyDescriptor.getValue();
    }
}
