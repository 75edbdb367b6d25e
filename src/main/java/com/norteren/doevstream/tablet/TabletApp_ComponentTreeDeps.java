/*
 * Declares an empty final class with no members or behavior.
 */
package com.norteren.doevstream.tablet;

public final class TabletApp_ComponentTreeDeps {}
