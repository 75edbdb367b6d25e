/*
 * Ownerless State that holds only an active flag, read by isActive and shown by toString as Active
 * or New; getOwner always returns null.
 */
package unnamed;

public final class EmptyState implements State {

    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override
    public final boolean isActive() {
        return this.active;
    }

    @Override
    public final String toString() {
        return StringBuilders.appendClosing(new StringBuilder("Empty{"), this.active ? "Active" : "New", '}');
    }

    @Override
    public final Owner getOwner() {
        return null;
    }
}
