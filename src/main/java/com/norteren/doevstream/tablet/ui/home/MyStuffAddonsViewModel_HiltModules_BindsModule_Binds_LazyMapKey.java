/*
 * Stores MyStuffAddonsViewModel's qualified class name as a static string, next to a static field
 * of that type.
 */
package com.norteren.doevstream.tablet.ui.home;

public final class MyStuffAddonsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.norteren.doevstream.tablet.ui.home.MyStuffAddonsViewModel";
  static MyStuffAddonsViewModel keepFieldType;
}
