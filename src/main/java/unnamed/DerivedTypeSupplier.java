/*
 * Builds a list of derived types from the owner's source, with the byte id choosing between a
 * fixed pair of derived types and an optional single one.
 */
package unnamed;

public final class DerivedTypeSupplier implements ComposeModifier {
    public final byte id;
    public final DerivedTypeOwner owner;

    public DerivedTypeSupplier(DerivedTypeOwner owner, byte id) {
        this.id = id;
        this.owner = owner;
    }

    // The id selects which value this supplier produces.
    @Override
    public final Object invoke() {
        byte b = this.id;
        DerivedTypeOwner typeOwner = this.owner;
        switch (b) {
            case 0:
                SourceDescriptor source = typeOwner.source;
                return ArrayListsKt.fromArray(new DerivedType[] {DerivedTypes.deriveFirst(source), DerivedTypes.deriveSecond(source)});
            // Any id other than 0 lands here, and the result is empty whenever the owner is not
            // enabled.
            default:
                return typeOwner.enabled ? ArrayListsKt.listOfOne(DerivedTypes.deriveOptional(typeOwner.source)) : EmptyList.INSTANCE;
        }
    }
}
