/*
 * Describes a reflected callable element built from a ProtoProperty descriptor, exposing its
 * container, name, flags, visibility and a lazily resolved type. The name is taken from the
 * descriptor unless it starts with '<'. The type is computed on first use by a NameInitializer
 * that holds the resolver. isLateinit and isCallableSupported read the same descriptor flag, and
 * the latter does so only after checking the container kind.
 */
package unnamed;

public final class ReflectParameter extends DescriptorBase {
    public final CallableSource container;
    public final ProtoProperty descriptor;
    public final int flags;
    public final String name;
    public final LazyType signature;
    public final VisibilityKind visibility;

    public ReflectParameter(CallableSource containerSource, ProtoProperty descriptor, int flags, VisibilityKind visibility, ParameterTypeResolver typeResolver) {
        // Calling getClass on descriptor and typeResolver throws NullPointerException at once if
        // either is null; containerSource is not checked.
        descriptor.getClass();
        typeResolver.getClass();
        this.container = containerSource;
        this.descriptor = descriptor;
        this.flags = flags;
        this.visibility = visibility;
        String rawName = descriptor.name;
        // names beginning with '<' are treated as having no name
        this.name = StringStartsKt.startsWith(rawName, "<", false) ? null : rawName;
        // Resolution is deferred until getCaller first asks signature for its value.
        this.signature = SuspendUtils.lazy(LazyMode.PUBLICATION, new NameInitializer((byte) 16, this, typeResolver, false));
    }

    @Override
    public final CallableContainer getContainer() {
        return this.container;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final boolean isLateinit() {
        KotlinTypeRef[] properties = ParameterFlags.properties;
        ProtoProperty protoProperty = this.descriptor;
        protoProperty.getClass();
        // Tests the flag at index 54 of ParameterFlags.properties against this descriptor.
        return ParameterFlags.flagReader.isSet(ParameterFlags.properties[54], protoProperty);
    }

    @Override
    public final int getArity() {
        return this.flags;
    }

    @Override
    public final VisibilityKind getVisibilityValue() {
        return this.visibility;
    }

    @Override
    public final KotlinTypeImpl getCaller() {
        // The cast requires the lazy initializer to yield a KotlinTypeImpl.
        return (KotlinTypeImpl) this.signature.getValue();
    }

    @Override
    public final boolean isCallableSupported() {
        CallableContainer callableContainer = this.container;
        // Passes when the container is a ConstructorCallable, is owned by a PackageOwner, or is
        // top-level. Otherwise the container is reported and false is returned without reading the
        // flag.
        if (!(callableContainer instanceof ConstructorCallable) && !(callableContainer.getOwner() instanceof PackageOwner) && !CallableSupport.isTopLevel(callableContainer)) {
            Checks.report(callableContainer, "Only constructors and top-level callables are supported for now: ");
            return false;
        }
        KotlinTypeRef[] properties = ParameterFlags.properties;
        ProtoProperty protoProperty = this.descriptor;
        protoProperty.getClass();
        return ParameterFlags.flagReader.isSet(ParameterFlags.properties[54], protoProperty);
    }

    @Override
    public final boolean hasBoundReceiver() {
        return this.descriptor.receiver != null;
    }
}
