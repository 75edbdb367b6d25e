/*
 * Records SearchViewModel's fully qualified name as a string, next to a static field of that type.
 */
package com.norteren.doevstream.feature.search;

public final class SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SearchViewModel keepFieldType;

  public static String lazyClassKeyName = "com.norteren.doevstream.feature.search.SearchViewModel";
}
