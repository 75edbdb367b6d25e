/*
 * Exposes TvBillboardTrailerViewModel's qualified class name as a static string, next to a static
 * field of that type.
 */
package com.norteren.doevstream.tablet.ui.home;

public final class TvBillboardTrailerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.norteren.doevstream.tablet.ui.home.TvBillboardTrailerViewModel";
  static TvBillboardTrailerViewModel keepFieldType;
}
