/*
 * A Producer whose `kind` selects what invoke computes. Kinds 0 and 1 return a LazyValueCell from
 * the loader's storage wrapping a new resolver of kind 2 or 3, so the annotation-loader work runs
 * later. Kind 2 asks the annotation loader for a constant, and every other kind asks it for a
 * default value. Both use the owner's proto container and the member's return type.
 */
package unnamed;

public final class LazyCallableResolver implements Producer
{
    public final byte kind;
    public final MemberLoader owner;
    public final ProtoMember receiverType;
    public final CallableMember functionDescriptor;

    @Override
    public final Object invoke() {
        final byte kind = this.kind;
        final CallableMember functionDescriptor = this.functionDescriptor;
        final ProtoMember receiverType = this.receiverType;
        final MemberLoader owner = this.owner;
        switch (kind) {
            // Defers a kind-2 (constant) computation behind a storage-backed cell.
            case 0: {
                final LazyStorage storage = owner.context.components.storage;
                final LazyCallableResolver deferred = new LazyCallableResolver(owner, receiverType, functionDescriptor, (byte)2);
                storage.getClass();
                return new LazyValueCell(storage, deferred);
            }
            // Same deferral, but the wrapped resolver has kind 3 and so reaches the default-value
            // branch.
            case 1: {
                final LazyStorage storage2 = owner.context.components.storage;
                final LazyCallableResolver deferred2 = new LazyCallableResolver(owner, receiverType, functionDescriptor, (byte)3);
                storage2.getClass();
                return new LazyValueCell(storage2, deferred2);
            }
            case 2: {
                final LoaderContext context = owner.context;
                // The container is derived from the owner context's containing declaration;
                // getClass throws if it is null.
                final ProtoContainerRef container = owner.asProtoContainer(context.containingDeclaration);
                container.getClass();
                final AnnotationConstantLoader loader = context.components.annotationLoader;
                final TypeInfo returnType = functionDescriptor.getReturnType();
                returnType.getClass();
                return (ConstantResult)loader.loadConstant(container, receiverType, returnType);
            }
            default: {
                final LoaderContext context2 = owner.context;
                final ProtoContainerRef container2 = owner.asProtoContainer(context2.containingDeclaration);
                container2.getClass();
                final AnnotationConstantLoader loader2 = context2.components.annotationLoader;
                final TypeInfo returnType2 = functionDescriptor.getReturnType();
                returnType2.getClass();
                return (ConstantResult)loader2.loadDefaultValue(container2, receiverType, returnType2);
            }
        }
    }
    
    /**
     * Kind is the last constructor argument, and the nested resolvers in cases 0 and 1 pass 2 and
     * 3 there.
     */
    public LazyCallableResolver(final MemberLoader owner, final ProtoMember receiverType, final CallableMember functionDescriptor, final byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.receiverType = receiverType;
        this.functionDescriptor = functionDescriptor;
    }
}
