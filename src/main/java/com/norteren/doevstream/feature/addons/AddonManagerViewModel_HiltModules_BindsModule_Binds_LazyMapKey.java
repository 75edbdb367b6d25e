/*
 * Keeps AddonManagerViewModel's fully qualified name as a string key, which must be changed if the
 * class moves.
 */
package com.norteren.doevstream.feature.addons;

public final class AddonManagerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.norteren.doevstream.feature.addons.AddonManagerViewModel";

  static AddonManagerViewModel keepFieldType;
}
