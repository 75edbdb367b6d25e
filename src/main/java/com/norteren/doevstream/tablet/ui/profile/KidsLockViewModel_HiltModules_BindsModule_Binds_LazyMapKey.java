/*
 * Stores the fully qualified name of KidsLockViewModel as lazyClassKeyName, next to a static field
 * declared with that class type.
 */
package com.norteren.doevstream.tablet.ui.profile;

public final class KidsLockViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static KidsLockViewModel keepFieldType;

  public static String lazyClassKeyName = "com.norteren.doevstream.tablet.ui.profile.KidsLockViewModel";
}
