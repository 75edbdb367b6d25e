/*
 * Same LiveTvViewModel class-name string as the binds key holder, with a static field of that
 * type.
 */
package com.norteren.doevstream.tablet.ui.home;

public final class LiveTvViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.norteren.doevstream.tablet.ui.home.LiveTvViewModel";
  static LiveTvViewModel keepFieldType;
}
