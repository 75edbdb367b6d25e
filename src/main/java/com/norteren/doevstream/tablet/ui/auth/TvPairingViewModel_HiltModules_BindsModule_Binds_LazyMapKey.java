/*
 * Stores TvPairingViewModel's qualified class name as a static string, next to a static field of
 * that type.
 */
package com.norteren.doevstream.tablet.ui.auth;

public final class TvPairingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.norteren.doevstream.tablet.ui.auth.TvPairingViewModel";
  static TvPairingViewModel keepFieldType;
}
