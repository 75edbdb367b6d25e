/*
 * Holds the same AuthViewModel class-name string as the binds key holder, plus a static field of
 * that type.
 */
package com.norteren.doevstream.tablet.ui.auth;

public final class AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.norteren.doevstream.tablet.ui.auth.AuthViewModel";
  static AuthViewModel keepFieldType;
}
