/*
 * Same SeeAllViewModel class-name key as the binds variant, with a typed field.
 */
package com.norteren.doevstream.feature.home;

public final class SeeAllViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SeeAllViewModel keepFieldType;

  public static String lazyClassKeyName = "com.norteren.doevstream.feature.home.SeeAllViewModel";
}
