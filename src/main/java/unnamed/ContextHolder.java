/*
 * Marker subtype of ElementHolder that declares no members of its own.
 */
package unnamed;

public interface ContextHolder extends ElementHolder {}
