/*
 * Exposes LiveTvViewModel's qualified class name as a static string, beside a static field of that
 * type.
 */
package com.norteren.doevstream.tablet.ui.home;

public final class LiveTvViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.norteren.doevstream.tablet.ui.home.LiveTvViewModel";
  static LiveTvViewModel keepFieldType;
}
