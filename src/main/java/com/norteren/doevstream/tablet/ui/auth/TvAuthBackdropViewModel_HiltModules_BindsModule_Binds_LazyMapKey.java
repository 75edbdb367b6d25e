/*
 * Stores TvAuthBackdropViewModel's fully qualified name as a static string, with a static field of
 * that type.
 */
package com.norteren.doevstream.tablet.ui.auth;

public final class TvAuthBackdropViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.norteren.doevstream.tablet.ui.auth.TvAuthBackdropViewModel";
  static TvAuthBackdropViewModel keepFieldType;
}
