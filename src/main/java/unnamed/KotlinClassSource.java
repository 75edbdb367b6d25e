/*
 * Records the compiled class a Kotlin binary came from. The constructor resolves the class's JVM
 * internal name and, for multifile class parts, the facade class name. getClassId rebuilds a
 * ClassId by splitting that internal name at its last slash, and getPresentableString and toString
 * format the result for display.
 */
package unnamed;

public final class KotlinClassSource implements SourceElement
{
    public final JvmClassName className;
    public final JvmClassName facadeClassName;
    public final BinaryClassInfo source;

    /**
     * The three getClass calls are null checks that fail before any resolving work starts.
     */
    public KotlinClassSource(final BinaryClassInfo source, final ClassProto classProto, final NameResolver nameResolver, final boolean flag, final SourceKind sourceKind) {
        source.getClass();
        classProto.getClass();
        nameResolver.getClass();
        final ClassId classId = ClassIdResolver.resolve(source.classRef);
        final JvmClassName className = new JvmClassName(JvmClassName.internalNameOf(classId));
        final ClassHeader header = source.header;
        final String multifileClassName = header.multifileClassName;
        final ClassHeaderKind multifileClassPart = ClassHeaderKind.MULTIFILE_CLASS_PART;
        String facadeName;
        // Only a header of kind MULTIFILE_CLASS_PART contributes a facade name; every other kind
        // leaves the facade null.
        if (header.kind == multifileClassPart) {
            facadeName = multifileClassName;
        }
        else {
            facadeName = null;
        }
        JvmClassName facade;
        // A null or empty name yields no facade rather than a facade with an empty name.
        if (facadeName != null && facadeName.length() > 0) {
            facade = JvmClassName.byInternalName(facadeName);
        }
        else {
            facade = null;
        }
        this.className = className;
        this.facadeClassName = facade;
        this.source = source;
        final ExtensionField moduleNameField = JvmProtoFields.moduleName;
        moduleNameField.getClass();
        final Number moduleNameIndex = (Integer)ProtoExtensions.getExtension(classProto, moduleNameField);
        // The module name is resolved only when the class proto carries the extension.
        if (moduleNameIndex != null) {
            nameResolver.getString(moduleNameIndex.intValue());
        }
    }

    /**
     * Splits the internal name at its last slash, so "a/b/C" gives package "a.b" and short name
     * "C". A name without a slash uses the ROOT location and the whole name as the short name.
     */
    public final ClassId getClassId() {
        final JvmClassName className = this.className;
        final String internalName = className.internalName;
        final int lastIndex = internalName.lastIndexOf("/");
        SourceLocation packageLocation;
        if (lastIndex == -1) {
            packageLocation = SourceLocation.ROOT;
            // Throws through reportNull when ROOT is null, instead of building a ClassId without a
            // package.
            if (packageLocation == null) {
                JvmClassName.reportNull(9);
                throw null;
            }
        }
        else {
            packageLocation = new SourceLocation(internalName.substring(0, lastIndex).replace('/', '.'));
        }
        final String fullName = className.getInternalName();
        fullName.getClass();
        return new ClassId(packageLocation, IdentifierName.of(StringExtensions.substringAfterLast('/', fullName, fullName)));
    }

    @Override
    public final String getPresentableString() {
        // Produces a string such as Class 'a.b.C' from the fully qualified name.
        return StringJoinKt.concat(new StringBuilder("Class '"), this.getClassId().asFqName().unsafeName.text, '\'');
    }

    @Override
    public final String toString() {
        return new StringBuilder(KotlinClassSource.class.getSimpleName()).append(": ").append(this.className).toString();
    }
}
