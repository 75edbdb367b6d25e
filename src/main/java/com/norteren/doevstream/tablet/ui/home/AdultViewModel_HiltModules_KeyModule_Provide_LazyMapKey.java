/*
 * Same AdultViewModel class-name string as the binds key holder, plus a static field of that type.
 */
package com.norteren.doevstream.tablet.ui.home;

public final class AdultViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.norteren.doevstream.tablet.ui.home.AdultViewModel";
  static AdultViewModel keepFieldType;
}
