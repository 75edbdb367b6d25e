/*
 * Holds the ExternalPlayerViewModel class name as a string key, with a static field typed to that
 * class.
 */
package com.norteren.doevstream.tablet;

public final class ExternalPlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.norteren.doevstream.tablet.ExternalPlayerViewModel";

  static ExternalPlayerViewModel keepFieldType;
}
