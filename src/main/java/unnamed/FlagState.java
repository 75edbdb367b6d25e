/*
 * Mutable counter with two booleans, all starting at zero or false.
 */
package unnamed;

public final class FlagState {
    public int count;
    public boolean enabled;
    public boolean active;
    
    public FlagState() {
        this.count = 0;
        this.enabled = false;
        this.active = false;
    }
}
