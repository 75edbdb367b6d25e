/*
 * Stores TvDeepLinkViewModel's fully qualified name as a static string, plus keepFieldType, a
 * field of that type that nothing here assigns.
 */
package com.norteren.doevstream.tablet.util;

public final class TvDeepLinkViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal TvDeepLinkViewModel's fully qualified name.
   */
  public static String lazyClassKeyName = "com.norteren.doevstream.tablet.util.TvDeepLinkViewModel";

  static TvDeepLinkViewModel keepFieldType;
}
