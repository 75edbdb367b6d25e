/*
 * Exposes AdultViewModel's qualified class name as a static string, beside a static field of that
 * type.
 */
package com.norteren.doevstream.tablet.ui.home;

public final class AdultViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.norteren.doevstream.tablet.ui.home.AdultViewModel";
  static AdultViewModel keepFieldType;
}
