/*
 * Stores the fully qualified name of LocaleViewModel as lazyClassKeyName, next to a static field
 * of that type.
 */
package com.norteren.doevstream.tablet.ui.profile;

public final class LocaleViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LocaleViewModel keepFieldType;

  public static String lazyClassKeyName = "com.norteren.doevstream.tablet.ui.profile.LocaleViewModel";
}
