/*
 * Single-method contract that supplies an lx0 through getLayout.
 */
package unnamed;

public interface LayoutProvider {
    lx0 getLayout();
}
