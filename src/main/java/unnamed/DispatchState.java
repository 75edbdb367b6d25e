/*
 * Three constants, Unknown, Dispatching and NotDispatching, with no behavior of their own.
 */
package unnamed;

public enum DispatchState {
    Unknown,
    Dispatching,
    NotDispatching;

}
