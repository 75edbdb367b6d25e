/*
 * Wraps a long holding two 32-bit ints. Equality and hashing use the whole long, and toString
 * prints the two halves.
 */
package unnamed;

public final class PackedSize {
    public final long packed;
    
    public PackedSize(final long packed) {
        this.packed = packed;
    }
    
    public final static boolean areEqual(long a, long b) {
        if (a == b) return true;
        else return false;
    }
    
    // The high 32 bits hold the width, the low 32 bits the height.
    public final static String toSizeString(long pack) {
        // Both halves are read as signed ints; for pack 0x0000000300000004 this gives width 3 and
        // height 4, printed as "3 x 4".
        int width = (int) (pack >> 32);
        int height = (int) (pack & 0xFFFFFFFFL);
        return width + " x " + height;
    }
    
    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof PackedSize)) return false;
        return this.packed == ((PackedSize)other).packed;
    }
    
    @Override
    public final int hashCode() {
        return Long.hashCode(this.packed);
    }
    
    @Override
    public final String toString() {
        return PackedSize.toSizeString(this.packed);
    }
}
