/*
 * Same class-name key as the binds counterpart, with a field typed as
 * PhoneTrailerSelectionViewModel.
 */
package com.norteren.doevstream.feature.home;

public final class PhoneTrailerSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PhoneTrailerSelectionViewModel keepFieldType;

  public static String lazyClassKeyName = "com.norteren.doevstream.feature.home.PhoneTrailerSelectionViewModel";
}
