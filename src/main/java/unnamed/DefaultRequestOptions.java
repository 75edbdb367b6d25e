/*
 * Defines one singular Integer extension on ContainerMessage, INT32 on the wire, with a null
 * default.
 */
package unnamed;

public abstract class DefaultRequestOptions {
    public final static ExtensionDescriptor requestOptions = ExtensionFactory.newSingularExtension(ContainerMessage.DEFAULT_INSTANCE, null, 18000, WireFieldType.INT32, Integer.class);
}
