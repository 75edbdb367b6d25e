/*
 * Keyed element whose kind is one TypeKey shared by all instances, carrying a mutable name and an
 * initially empty list.
 */
package unnamed;

import java.util.ArrayList;

public final class NamedItemHolder implements KeyedElement {
   public static final TypeKey descriptor = new TypeKey(ClassRefs.factory.getKotlinClass(NamedItemHolder.class));
   public String name;
   public final ArrayList items = new ArrayList<>(0);

   @Override
   public final TypeKey getKind() {
      return descriptor;
   }
}
