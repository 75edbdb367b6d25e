/*
 * Holds TvSearchViewModel's fully qualified name in the static lazyClassKeyName, next to
 * keepFieldType, a field declared with that view-model type and never assigned here.
 */
package com.norteren.doevstream.tablet.ui.search;

public final class TvSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TvSearchViewModel keepFieldType;

  /**
   * Must equal TvSearchViewModel's fully qualified name, since that string serves as the map key.
   */
  public static String lazyClassKeyName = "com.norteren.doevstream.tablet.ui.search.TvSearchViewModel";
}
