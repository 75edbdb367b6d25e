/*
 * Contract for listing functions, properties and constructors by DeclarationName, plus sets of
 * class, function and nested class names.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;

public interface ScopeMemberProvider {
    Collection getFunctions(DeclarationName classDescriptor);

    Set getClassNames();

    ReflectionAccessor getPropertyDescriptors(DeclarationName classDescriptor);

    ComponentDescriptor getConstructorDescriptors(DeclarationName classDescriptor);

    Set getFunctionNames();

    Set getNestedClassNames();
}
