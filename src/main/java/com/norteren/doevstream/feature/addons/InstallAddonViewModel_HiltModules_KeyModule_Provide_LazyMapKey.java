/*
 * Keeps InstallAddonViewModel's fully qualified name as a string key, which must be changed if the
 * class moves.
 */
package com.norteren.doevstream.feature.addons;

public final class InstallAddonViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static InstallAddonViewModel keepFieldType;

  public static String lazyClassKeyName = "com.norteren.doevstream.feature.addons.InstallAddonViewModel";
}
