package com.norteren.doevstream.feature.home;

/**
 * Keeps CategoriesViewModel's qualified class name as a string key, and the unassigned field
 * references the class by type.
 */
public final class CategoriesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.norteren.doevstream.feature.home.CategoriesViewModel";

  static CategoriesViewModel keepFieldType;
}
