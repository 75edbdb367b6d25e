/*
 * Same TvAuthBackdropViewModel class-name string as the binds key holder, beside a static field of
 * that type.
 */
package com.norteren.doevstream.tablet.ui.auth;

public final class TvAuthBackdropViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.norteren.doevstream.tablet.ui.auth.TvAuthBackdropViewModel";
  static TvAuthBackdropViewModel keepFieldType;
}
