package com.norteren.doevstream.tablet.ui.account;

public final class TvDevicesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps the view model type referenced alongside its lazy class key.
  static TvDevicesViewModel keepFieldType;

  /**
   * Full class name as a string key; it has to track any rename or move of the view model.
   */
  public static String lazyClassKeyName = "com.norteren.doevstream.tablet.ui.account.TvDevicesViewModel";
}
