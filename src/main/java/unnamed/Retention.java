package unnamed;

/**
 * Decides how long annotations are retained.
 */
public enum Retention {

    /**
     * Retention levels, from the longest kept to the shortest.
     */
    RUNTIME,

    BINARY,

    SOURCE
}
