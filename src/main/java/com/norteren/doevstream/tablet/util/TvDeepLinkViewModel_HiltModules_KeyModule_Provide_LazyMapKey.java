/*
 * Mirrors the binds key holder with the same TvDeepLinkViewModel name string and a keepFieldType
 * field of that type, never assigned here.
 */
package com.norteren.doevstream.tablet.util;

public final class TvDeepLinkViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match TvDeepLinkViewModel's fully qualified name.
   */
  public static String lazyClassKeyName = "com.norteren.doevstream.tablet.util.TvDeepLinkViewModel";

  static TvDeepLinkViewModel keepFieldType;
}
