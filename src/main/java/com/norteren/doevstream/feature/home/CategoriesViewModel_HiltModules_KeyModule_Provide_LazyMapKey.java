package com.norteren.doevstream.feature.home;

/**
 * Holds CategoriesViewModel's qualified class name as a string key, and the unassigned field ties
 * the holder to that class.
 */
public final class CategoriesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.norteren.doevstream.feature.home.CategoriesViewModel";

  static CategoriesViewModel keepFieldType;
}
