/*
 * Names EmailCodeViewModel by its fully qualified class name for the binding's lazy map key.
 */
package com.norteren.doevstream.feature.settings;

public final class EmailCodeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static EmailCodeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.norteren.doevstream.feature.settings.EmailCodeViewModel";
}
