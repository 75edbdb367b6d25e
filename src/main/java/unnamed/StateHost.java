/*
 * Combines v21 and qp0 and adds access to a state and an events object.
 */
package unnamed;

public interface StateHost extends v21, qp0 {
    m23 getState();

    w13 getEvents();
}
