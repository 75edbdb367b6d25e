/*
 * Pair key made of an Integer and any object, with value equality on both parts.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class JoinedKey {
  public final Integer left;
  public final Object right;

  public JoinedKey(Integer num, Object right) {
    this.left = num;
    this.right = right;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof JoinedKey)) {
      return false;
    }
    JoinedKey obj2 = (JoinedKey) obj;
    // left is dereferenced here and in hashCode, so a null left throws NullPointerException; right
    // may be null.
    return this.left.equals(obj2.left) && Intrinsics.areEqual(this.right, obj2.right);
  }

  @Override
  public int hashCode() {
    Object obj = this.right;
    // Enums hash by ordinal, which does not vary between runs; left 2 with an enum of ordinal 3
    // gives 2*31+3 = 65.
    return this.left.hashCode() * 31 + (obj instanceof Enum ? ((Enum) obj).ordinal() : obj != null ? obj.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "JoinedKey(left=" + this.left + ", right=" + this.right + ")";
  }
}
