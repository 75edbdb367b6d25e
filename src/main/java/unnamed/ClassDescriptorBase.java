/*
 * Supplies default answers for a class descriptor, so subclasses need only provide the type
 * constructor, the inner-classes scope and substitution. Most defaults are constants: final
 * modality, the default visibility, kind ENUM_ENTRY, and empty lists for constructors, sealed
 * subclasses and context receivers. Member-scope lookups go through getUnsubstitutedScope, which
 * returns the empty scope unless overridden. getMemberScope wraps that scope when the substitution
 * is non-empty, and getDefaultMemberScope first checks that the containing module is resolved.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class ClassDescriptorBase implements ClassInfo, DeclarationInfo
{

    @Override
    public abstract TypeConstructorSpec getTypeConstructor();

    @Override
    public ModalityValue getModality() {
        return ModalityValue.FINAL;
    }

    public boolean isFun() {
        return false;
    }

    @Override
    public VisibilitySpec getVisibility() {
        // After reading a constant, the code reports a code and then executes throw null, so a
        // missing constant fails here with a NullPointerException; the same guard protects the
        // other constant returns below.
        VisibilitySpec BASE = VisibilityValues.DEFAULT;
        if (BASE == null) {
            ClassNullChecks.reportNull(17);
            throw null;
        }
        return BASE;
    }

    public boolean isCompanion() {
        return false;
    }

    public ScopeView getStaticScope() {
        return EmptyScope.INSTANCE;
    }

    public abstract ScopeView getInnerClassesScope();

    /**
     * Any descriptor that does not override this method throws UnsupportedOperationException when
     * asked for its receiver.
     */
    public ReceiverSpec getThisReceiver() {
        throw new UnsupportedOperationException();
    }

    public ScopeView getDefaultMemberScope() {
        // ensureResolved runs on the containing module before the scope is requested with the
        // default type refiner.
        ResolutionChecks.ensureResolved(ContainingModules.of(this));
        ScopeView scope = getUnsubstitutedScope(TypeRefinerSpec.DEFAULT);
        if (scope == null) {
            ScopeNullChecks.reportNull(17);
            throw null;
        }
        return scope;
    }

    public abstract ScopeView substitute(SubstitutionSpec substitution);

    /**
     * The refiner is ignored here, so by default both getMemberScope and getDefaultMemberScope
     * yield the empty scope.
     */
    public ScopeView getUnsubstitutedScope(TypeRefinerSpec refiner) {
        return EmptyScope.INSTANCE;
    }

    public ScopeView getMemberScope(SubstitutionSpec substitution, TypeRefinerSpec refiner) {
        // An empty substitution returns the unsubstituted scope unwrapped. Otherwise a substitutor
        // is built from the substitution and drives a SubstitutedScope over that scope.
        if (substitution.isEmpty()) {
            ScopeView scope = getUnsubstitutedScope(refiner);
            if (scope == null) {
                ScopeNullChecks.reportNull(12);
                throw null;
            }
            return scope;
        }
        SubstitutorSpec substitutor = new SubstitutorSpec(substitution);
        return new SubstitutedScope(getUnsubstitutedScope(refiner), substitutor);
    }

    public ClassRef getCompanionClass() {
        return null;
    }

    public ClassDescriptorBase asSelf() {
        return this;
    }

    public Collection getConstructorList() {
        // The shared immutable empty list is returned, so callers cannot add to it.
        List TEMP = Collections.EMPTY_LIST;
        if (TEMP == null) {
            CollectionNullChecks.reportNull(16);
            throw null;
        }
        return TEMP;
    }

    public InlineRepresentation getValueRepresentation() {
        return null;
    }

    public boolean isInline() {
        return false;
    }

    public boolean isValue() {
        return false;
    }

    @Override
    public List getSealedSubclassList() {
        List TEMP = Collections.EMPTY_LIST;
        if (TEMP == null) {
            ClassNullChecks.reportNull(18);
            throw null;
        }
        return TEMP;
    }

    public List getContextReceiverList() {
        List TEMP = Collections.EMPTY_LIST;
        if (TEMP == null) {
            ScopeNullChecks.reportNull(6);
            throw null;
        }
        return TEMP;
    }

    /**
     * The default kind is ENUM_ENTRY, so a subclass describing any other kind must override this.
     */
    public ClassKindValue getKind() {
        ClassKindValue ENUM_ENTRY = ClassKindValue.ENUM_ENTRY;
        return ENUM_ENTRY;
    }

    public boolean isData() {
        return false;
    }
}
