/*
 * Value wrapper around one packed int; equality, hash and text depend only on packedValue.
 */
package unnamed;

public final class PointerKeyboardModifiers {
  public final int packedValue;

  public PointerKeyboardModifiers(int packedValue) {
    this.packedValue = packedValue;
  }

  @Override
  public boolean equals(Object other) {
    return (other instanceof PointerKeyboardModifiers)
        && packedValue == ((PointerKeyboardModifiers) other).packedValue;
  }

  @Override
  public int hashCode() {
    return Integer.hashCode(packedValue);
  }

  @Override
  public String toString() {
    return "PointerKeyboardModifiers(packedValue=" + packedValue + ")";
  }
}
