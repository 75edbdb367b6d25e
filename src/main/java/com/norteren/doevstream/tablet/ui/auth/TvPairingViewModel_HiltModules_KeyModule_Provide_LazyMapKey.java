/*
 * Holds the same TvPairingViewModel class-name string as the binds key holder, plus a static field
 * of that type.
 */
package com.norteren.doevstream.tablet.ui.auth;

public final class TvPairingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.norteren.doevstream.tablet.ui.auth.TvPairingViewModel";
  static TvPairingViewModel keepFieldType;
}
