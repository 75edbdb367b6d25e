package com.norteren.doevstream.feature.home;

/**
 * Holds MoviesShowsProviderViewModel's qualified class name as a string key, and the unassigned
 * field references the class by type.
 */
public final class MoviesShowsProviderViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.norteren.doevstream.feature.home.MoviesShowsProviderViewModel";

  static MoviesShowsProviderViewModel keepFieldType;
}
