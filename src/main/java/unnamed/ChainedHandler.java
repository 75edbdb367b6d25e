package unnamed;

/**
 * Adds no members, so a ChainedHandler is just a Density.
 */
public interface ChainedHandler extends Density {
}
