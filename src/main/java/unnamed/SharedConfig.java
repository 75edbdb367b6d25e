/*
 * Holds one ValueProvider, created at class initialisation from a ProviderFactory with byte 5 and
 * byte 1.
 */
package unnamed;

public abstract class SharedConfig {
    public static final ValueProvider PROVIDER = new ValueProvider(new ProviderFactory((byte) 5),
            (byte) 1);
}
