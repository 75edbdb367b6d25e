/*
 * A Producer with two kinds. Kind 0 builds an annotation set holding a WARNING-level deprecation
 * built from the owner's built-ins. Every other kind returns the built-ins' compute result.
 */
package unnamed;

import java.util.List;

public final class LazyWarningsSupplier implements Producer
{
    public final byte kind;
    public final DeserializedMember owner;

    @Override
    public final Object invoke() {
        final byte kind = this.kind;
        final DeserializedMember owner = this.owner;
        switch (kind) {
            case 0: {
                final List warnings = ArrayListsKt.listOfNotNull(AnnotationUtils.createDeprecatedAnnotation(owner.components.builtIns, "This member is not fully supported by Kotlin compiler, so it may be absent or have different signature in next major version", "", "WARNING"));
                Object invoke;
                // listOfNotNull drops a null annotation, so if none could be created the shared
                // empty instance is returned instead of an empty list wrapper.
                if (warnings.isEmpty()) {
                    invoke = EmptyAnnotations.INSTANCE;
                }
                else {
                    invoke = new AnnotationList(warnings, (byte)0);
                }
                return invoke;
            }
            default: {
                return owner.components.builtIns.compute();
            }
        }
    }
    
    public LazyWarningsSupplier(final DeserializedMember owner, final byte kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
