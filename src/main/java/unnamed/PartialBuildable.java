/*
 * Builder contract adding buildPartial, which yields a message contract; implementations are
 * Cloneable.
 */
package unnamed;

public interface PartialBuildable extends InitializationAware, Cloneable {
	MessageContract buildPartial();
}
