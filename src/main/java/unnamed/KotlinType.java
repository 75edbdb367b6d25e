/*
 * Base type whose equality first compares nullability and then the unwrapped forms, and whose hash
 * is computed once and cached. Subclasses supply the constructor, nullability and unwrapped form,
 * and may override the arguments, annotations and refinement.
 */
package unnamed;

import java.util.List;

public abstract class KotlinType implements Annotated, TypeDescriptor {
    /**
     * A value of 0 means not yet computed, so a hash that works out to 0 is recomputed on every
     * call.
     */
    public int hashCache;

    public TypeScope createErrorScope() {
        return ErrorScopes.create(ErrorScopeType.CAPTURED_TYPE_SCOPE, true, new String[0]);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The cheap nullability check runs before the unwrap comparison, and any differing pair is
        // unequal at once.
        if (!(obj instanceof KotlinType) || isMarkedNullable() != ((KotlinType) obj).isMarkedNullable()) {
            return false;
        }
        return MapCapacityKt.isEqual(CompatFacade.VARIANT_2, unwrap(), ((KotlinType) obj).unwrap());
    }

    public abstract TypeConstructorInfo getConstructor();

    public List getArguments() {
        return EmptyList.INSTANCE;
    }

    @Override
    public final AnnotationList getAnnotations() {
        return AnnotationLists.of(emptyAnnotations());
    }

    public TypeAttributeSet emptyAnnotations() {
        return TypeAttributeSet.EMPTY;
    }

    @Override
    public final int hashCode() {
        int cached = this.hashCache;
        if (cached != 0) {
            return cached;
        }
        // Error types keep the identity hash. Other types fold the constructor hash, the arguments
        // hash and a nullability bit with the multiplier 31.
        int hash = MapCapacityKt.isErrorType(this) ? super.hashCode() : (((getConstructor().hashCode() * 31) + getArguments().hashCode()) * 31) + (isMarkedNullable() ? 1 : 0);
        this.hashCache = hash;
        return hash;
    }

    public abstract boolean isMarkedNullable();

    /**
     * The default refine returns this instance unchanged.
     */
    public KotlinType refine(TypeRefiner refiner) {
        return this;
    }

    public abstract ResolvedType unwrap();
}
