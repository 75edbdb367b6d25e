/*
 * Every query ignores its ClassDescriptor: name sets and the function collection come back as
 * shared empty singletons, while property and constructor lookups return null.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;

/**
 * Member provider that has no members.
 */
public final class EmptyProvider implements ScopeMemberProvider {
    /**
     * The class holds no state, so one shared object serves all callers.
     */
    public static final EmptyProvider INSTANCE = new EmptyProvider();

    @Override
    public ReflectionAccessor getPropertyDescriptors(ClassDescriptor classDescriptor) {
        // This and getConstructorDescriptors return null rather than an empty value, so callers
        // must check for null.
        return null;
    }

    @Override
    public Collection getFunctions(ClassDescriptor classDescriptor) {
        return EmptyList.INSTANCE;
    }

    @Override
    public ConstructorEntry getConstructorDescriptors(ClassDescriptor classDescriptor) {
        return null;
    }

    @Override
    public Set getFunctionNames() {
        return EmptySet.INSTANCE;
    }

    @Override
    public Set getClassNames() {
        return EmptySet.INSTANCE;
    }

    @Override
    public Set getNestedClassNames() {
        return EmptySet.INSTANCE;
    }
}
