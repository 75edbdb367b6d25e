/*
 * Keeps a callable member only if its name is in KNOWN_NAMES, returning the overridden member that
 * matches IS_BUILTIN; otherwise it returns null.
 */
package unnamed;

public abstract class TrackFilter extends BuiltinSignatures {
   public static final int INDEX_UNSET = 0;

   public static final CallableMember keepIfKnown(CallableMember member) {
      member.getClass();
      MemberName name = ((NamedDeclaration)member).getName();
      name.getClass();
      return BuiltinSignatures.KNOWN_NAMES.contains(name) ? (CallableMember)OverrideUtils.findOverridden(member, MemberFilters.IS_BUILTIN) : null;
   }
}
