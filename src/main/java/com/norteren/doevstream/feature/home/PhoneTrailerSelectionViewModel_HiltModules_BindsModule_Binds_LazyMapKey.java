/*
 * Stores PhoneTrailerSelectionViewModel's qualified class name as a string key, plus a field
 * holding that type.
 */
package com.norteren.doevstream.feature.home;

public final class PhoneTrailerSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PhoneTrailerSelectionViewModel keepFieldType;

  public static String lazyClassKeyName = "com.norteren.doevstream.feature.home.PhoneTrailerSelectionViewModel";
}
