/*
 * Holds ShowsViewModel's qualified class name as a string key plus a typed field.
 */
package com.norteren.doevstream.feature.home;

public final class ShowsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ShowsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.norteren.doevstream.feature.home.ShowsViewModel";
}
