/*
 * A SizedContainer subclass that only passes its size to the parent constructor.
 */
package unnamed;

public final class IntSizedBuffer extends SizedContainer
{
    public IntSizedBuffer(final int size) {
        super(size);
    }
}
