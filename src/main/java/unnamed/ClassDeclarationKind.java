/*
 * Enumerates declaration kinds; isSingleton is true only for OBJECT and ENUM_ENTRY.
 */
package unnamed;

public enum ClassDeclarationKind {
    CLASS,
    INTERFACE,
    ENUM_CLASS,
    ENUM_ENTRY,
    ANNOTATION_CLASS,
    OBJECT;

    public final boolean isSingleton() {
        return this == OBJECT || this == ENUM_ENTRY;
    }
}
