/*
 * Holds one shared DefaultSpec, created with byte 1 when the class initializes.
 */
package unnamed;

public abstract class ConstantsHolder2 {
    public static final DefaultSpec defaultInstance;

    static {
        defaultInstance = new DefaultSpec((byte)1);
    }
}
