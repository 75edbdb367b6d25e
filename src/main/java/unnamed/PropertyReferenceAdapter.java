/*
 * Property reference with no bound receiver. Reads and writes go through a getter and setter
 * obtained from the reflected property, which ReflectionSupport computes. `get` and `invoke` both
 * read the value, and `set` writes it. The receiver is always passed as an explicit argument.
 */
package unnamed;

public class PropertyReferenceAdapter extends PropertyReferenceBase implements PropertyReflected, MutableProperty {
    public PropertyReferenceAdapter(Class owner, String name, String fields, int initializer) {
        super(ReceiverKind.NO_RECEIVER, owner, name, fields, initializer);
    }

    @Override
    public final PropertyGetter getGetter() {
        // Works only when the reflected object implements PropertyReflected. Otherwise the cast
        // throws.
        return ((PropertyReflected) getReflected()).getGetter();
    }

    @Override // unnamed.PropertyReferenceBase
    public final FunctionDescriptorBase computeReflected() {
        return ReflectionSupport.INSTANCE.reflectProperty(this);
    }

    @Override
    public final PropertySetter getSetter() {
        return ((PropertyReflected) getReflected()).getSetter();
    }

    @Override
    public Object get(Object receiver) {
        PropertyGetter getter = getGetter();
        Object[] args = {receiver};
        // The getter is invoked with a one-element array holding the receiver. For example, a call
        // to get(obj) becomes call([obj]).
        return ((ReflectionCallable) getter).call(args);
    }

    @Override
    public final Object invoke(Object receiver) {
        return get(receiver);
    }

    @Override
    public void set(Object receiver, Object fields) {
        PropertySetter setter = getSetter();
        // The argument order is receiver first, then the new value, matching what the setter's
        // `call` receives.
        Object[] args = {receiver, fields};
        ((ReflectionCallable) setter).call(args);
    }
}
