/*
 * Four constants, Visible, Clip, ExpandIndicator and ExpandOrCollapseIndicator, with no behavior.
 */
package unnamed;

public enum OverflowMode {
    Visible,
    Clip,
    ExpandIndicator,
    ExpandOrCollapseIndicator;

}
