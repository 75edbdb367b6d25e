package com.norteren.doevstream.feature.home;

/**
 * Holds HomeViewModel's qualified class name as a string key, and the unassigned field references
 * the class by type.
 */
public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.norteren.doevstream.feature.home.HomeViewModel";

  static HomeViewModel keepFieldType;
}
