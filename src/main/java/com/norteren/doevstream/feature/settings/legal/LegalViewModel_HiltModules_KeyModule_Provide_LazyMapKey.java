/*
 * Holds the LegalViewModel class name as a string key, with a static field typed to that class.
 */
package com.norteren.doevstream.feature.settings.legal;

public final class LegalViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.norteren.doevstream.feature.settings.legal.LegalViewModel";

  static LegalViewModel keepFieldType;
}
