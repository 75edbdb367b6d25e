/*
 * Stores the fully qualified name of ProfileSelectorViewModel as lazyClassKeyName, next to a
 * static field declared with that class type.
 */
package com.norteren.doevstream.tablet.ui.profile;

public final class ProfileSelectorViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProfileSelectorViewModel keepFieldType;

  public static String lazyClassKeyName = "com.norteren.doevstream.tablet.ui.profile.ProfileSelectorViewModel";
}
