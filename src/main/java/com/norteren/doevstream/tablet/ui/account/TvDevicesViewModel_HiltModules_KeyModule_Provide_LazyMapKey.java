package com.norteren.doevstream.tablet.ui.account;

public final class TvDevicesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps the view model type referenced alongside its lazy class key.
  static TvDevicesViewModel keepFieldType;

  /**
   * Must stay identical to the binds key string for the same view model.
   */
  public static String lazyClassKeyName = "com.norteren.doevstream.tablet.ui.account.TvDevicesViewModel";
}
