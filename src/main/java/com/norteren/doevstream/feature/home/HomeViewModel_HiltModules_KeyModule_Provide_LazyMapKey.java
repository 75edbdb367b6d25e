package com.norteren.doevstream.feature.home;

/**
 * Stores HomeViewModel's qualified class name as a string key, and the unassigned field ties it to
 * that class.
 */
public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.norteren.doevstream.feature.home.HomeViewModel";

  static HomeViewModel keepFieldType;
}
