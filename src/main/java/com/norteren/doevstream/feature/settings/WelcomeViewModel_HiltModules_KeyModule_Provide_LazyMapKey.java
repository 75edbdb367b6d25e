/*
 * Names WelcomeViewModel by its fully qualified class name for the key module's lazy map key.
 */
package com.norteren.doevstream.feature.settings;

public final class WelcomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static WelcomeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.norteren.doevstream.feature.settings.WelcomeViewModel";
}
