package unnamed;

/**
 * Builder for a component that needs a saved-state holder.
 */
public interface SavedStateBuilder {

    RetainedComponent build();

    /**
     * Returns the builder so calls can be chained before build.
     */
    SavedStateBuilder savedStateHandleHolder(SavedStateHolder holder);
}
