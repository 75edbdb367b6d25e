/*
 * Same ShowsViewModel class-name key as the binds variant, with a typed field.
 */
package com.norteren.doevstream.feature.home;

public final class ShowsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ShowsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.norteren.doevstream.feature.home.ShowsViewModel";
}
