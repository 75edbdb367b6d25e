/*
 * Stores the fully qualified name of TvBillboardTrailerViewModel as the string lazyClassKeyName,
 * next to a static field declared with that class type.
 */
package com.norteren.doevstream.tablet.ui.home;

public final class TvBillboardTrailerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TvBillboardTrailerViewModel keepFieldType;

  public static String lazyClassKeyName = "com.norteren.doevstream.tablet.ui.home.TvBillboardTrailerViewModel";
}
